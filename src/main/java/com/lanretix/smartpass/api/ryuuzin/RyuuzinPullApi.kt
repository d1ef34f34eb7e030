package com.lanretix.smartpass.api.ryuuzin

import com.lanretix.smartpass.core.model.RyuuzinBannersData
import com.lanretix.smartpass.core.model.RyuuzinData

/**
 * Raw `ryuuzin` delivery API.
 */
interface RyuuzinPullApi {
    /**
     * Fetch the banner delivery for the host application identified by [appBundle] and [appVersion].
     * [xuidSource] is used to construct the ryuuzin XUID parameter.
     * Returns an empty [RyuuzinData] when the response has no body.
     */
    suspend fun getRyuuzinBanners(
        appBundle: String,
        appVersion: String,
        xuidSource: String,
    ): RyuuzinData

    /**
     * Fetch the limited-notice delivery, using the same request inputs and response contract as banners.
     */
    suspend fun getRyuuzinLimitedNotices(
        appBundle: String,
        appVersion: String,
        xuidSource: String,
    ): RyuuzinData

    /**
     * Report an impression by requesting the impression [url]. The response is not inspected.
     */
    suspend fun sendRyuuzinImp(url: String)

    /**
     * Fetch the banner delivery in its native-ad form for [appBundle] and [appVersion]; [acst]
     * makes the XUID parameter.
     */
    suspend fun getRyuzinBanners(appBundle: String, appVersion: String, acst: String): RyuuzinBannersData

    /** Report a banner impression by requesting a tracker [url]. */
    suspend fun sendRyuuzinBannerTrackersImp(url: String)

    /** Report a native-ad impression by requesting an imptracker [url]. */
    suspend fun sendRyuuzinBannerNativeImptrackers(url: String)
}
