/*
 * Suspending contract for fetching two kinds of NextRyuuzinData from the same backend, and for
 * firing a tracker URL.
 */
package com.lanretix.smartpass.api.nextryuuzin

import com.lanretix.smartpass.core.model.NextRyuuzinData

interface NextRyuuzinPullApi {
    suspend fun getNextRyuuzinLimitedNotices(appBundle: String, appVer:String, mid:String): NextRyuuzinData

    suspend fun getNextRyuuzinBanners(appBundle: String, appVer:String, mid:String): NextRyuuzinData

    suspend fun sendNextRyuuzinTrackersImp(url: String)
}
