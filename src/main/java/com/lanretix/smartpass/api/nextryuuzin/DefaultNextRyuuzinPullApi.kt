/*
 * Implements the pull API on top of the Retrofit client. Both fetch methods send a fixed set of
 * query values together with the caller's app bundle, app version and mid. Each passes the body
 * and the HTTP status to NextRyuuzinMapper. The tracker call simply forwards a URL.
 */
package com.lanretix.smartpass.api.nextryuuzin

import com.lanretix.smartpass.api.mapper.NextRyuuzinMapper
import com.lanretix.smartpass.core.model.NextRyuuzinData

class DefaultNextRyuuzinPullApi(
    private val client: NextRyuuzinPullApiClient
): NextRyuuzinPullApi {
    /**
     * Asks for 10 ads and a size of 10. The banner call differs only in its display ID and a count
     * of 5.
     */
    override suspend fun getNextRyuuzinLimitedNotices(appBundle: String, appVer:String, mid:String): NextRyuuzinData {
        val response = client.getNextRyuuzinLimitedNotices(
            "2",
            "YOUR_NEXTRYUUZIN_DI",
            "YOUR_LIMITED_NOTICES_DISPLAY_ID",
            "hakuryuu",
            "native",
            mid,
            "10".toInt(),
            "10".toInt(),
            "PontaPass",
            appBundle,
            appVer
        )

        // Retrofit returns a null body for non-2xx replies, and those fall back to an empty
        // NextRyuuzinData instead of throwing. Network failures still propagate as exceptions.
        val nextRyuuzinData = response.body()?.let {
            NextRyuuzinMapper.toNextRyuuzinData(response.code(), it)
        } ?: NextRyuuzinData(emptyList())

        return nextRyuuzinData
    }

    override suspend fun getNextRyuuzinBanners(appBundle: String, appVer:String, mid:String): NextRyuuzinData {
        val response = client.getNextRyuuzinBanners(
            "2",
            "YOUR_NEXTRYUUZIN_DI",
            "YOUR_BANNERS_DISPLAY_ID",
            "hakuryuu",
            "native",
            mid,
            "5".toInt(),
            "5".toInt(),
            "PontaPass",
            appBundle,
            appVer
        )

        val nextRyuuzinData = response.body()?.let {
            NextRyuuzinMapper.toNextRyuuzinData(response.code(), it)
        } ?: NextRyuuzinData(emptyList())

        return nextRyuuzinData
    }

    /**
     * The client's Response is dropped, so any HTTP status, error or not, returns normally.
     */
    override suspend fun sendNextRyuuzinTrackersImp(url: String) {
        client.sendNextRyuuzinTrackersImp(url)
    }
}
