/*
 * Builds ryuuzin ad-delivery requests from fixed placement values plus the caller's bundle,
 * version and XUID source, and sends them through RyuuzinPullApiClient. The two RyuuzinData
 * fetches read Retrofit's Response and map its body together with the status code. The native-ad
 * fetch takes the decoded body directly and hands it to RyuuzinBannersMapper. All impression
 * methods forward their URL to one client call.
 */
package com.lanretix.smartpass.api.ryuuzin

import com.lanretix.smartpass.api.mapper.RyuuzinBannersMapper
import com.lanretix.smartpass.api.mapper.RyuuzinMapper
import com.lanretix.smartpass.core.model.RyuuzinBannersData
import com.lanretix.smartpass.core.model.RyuuzinData

class DefaultRyuuzinPullApi(
    private val client: RyuuzinPullApiClient,
) : RyuuzinPullApi {

    override suspend fun getRyuuzinBanners(
        appBundle: String,
        appVersion: String,
        xuidSource: String,
    ): RyuuzinData {
        // This request differs from the limited-notice one only in posall, id and a count of 5
        // instead of 10.
        val response = client.getRyuuzinBanners(
            posall = "5SSPLOC",
            id = "300001",
            appname = "PontaPass",
            appbundle = appBundle,
            appver = appVersion,
            woSchCount = "5".toInt(),
            sdktype = 2,
            testmode = "0".toInt(),
            t = "json3",
            xuid = "acst:$xuidSource",
        )
        val body = response.body()
        // Retrofit yields a body only for a successful status, so an error status also ends in the
        // empty list.
        return body?.let { RyuuzinMapper.toRyuuzinData(response.code(), it) } ?: RyuuzinData(emptyList())
    }

    override suspend fun getRyuuzinLimitedNotices(
        appBundle: String,
        appVersion: String,
        xuidSource: String,
    ): RyuuzinData {
        val response = client.getRyuuzinLimitedNotices(
            posall = "10SSPLOC",
            id = "300002",
            appname = "PontaPass",
            appbundle = appBundle,
            appver = appVersion,
            woSchCount = "10".toInt(),
            sdktype = 2,
            testmode = "0".toInt(),
            t = "json3",
            xuid = "acst:$xuidSource",
        )
        val body = response.body()
        return body?.let { RyuuzinMapper.toRyuuzinData(response.code(), it) } ?: RyuuzinData(emptyList())
    }

    /**
     * Sends the same query as getRyuuzinBanners. Because the client returns the body type instead
     * of Response, Retrofit throws on a non-2xx status rather than the call returning an empty
     * result.
     */
    override suspend fun getRyuzinBanners(
        appBundle: String,
        appVersion: String,
        acst: String,
    ): RyuuzinBannersData = RyuuzinBannersMapper(
        client.getRyuzinBanners(
            posall = "5SSPLOC",
            id = "300001",
            appname = "PontaPass",
            appbundle = appBundle,
            appver = appVersion,
            woSchCount = 5,
            sdktype = 2,
            testmode = 0,
            t = "json3",
            xuid = "acst:$acst",
        )
    )

    /**
     * All three impression senders call client.sendRyuuzinImp and drop its Response, so an error
     * status is not reported while network failures still propagate.
     */
    override suspend fun sendRyuuzinBannerTrackersImp(url: String) {
        client.sendRyuuzinImp(url)
    }

    override suspend fun sendRyuuzinBannerNativeImptrackers(url: String) {
        client.sendRyuuzinImp(url)
    }

    override suspend fun sendRyuuzinImp(url: String) {
        client.sendRyuuzinImp(url)
    }
}
