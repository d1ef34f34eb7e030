/*
 * Declares the Retrofit endpoints for ryuuzin delivery: three GETs to the same /adsv/v1 path with
 * identical query parameters, and one GET to a caller-supplied URL for impressions. The first two
 * return Response, so callers can see the status and a null body. getRyuzinBanners returns the
 * decoded body and lets Retrofit throw on an error status.
 */
package com.lanretix.smartpass.api.ryuuzin

import com.lanretix.smartpass.api.response.RyuuzinBannersResponse
import com.lanretix.smartpass.api.response.RyuuzinResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface RyuuzinPullApiClient {
    @GET("/adsv/v1")
    suspend fun getRyuuzinBanners(
        @Query("posall") posall: String,
        @Query("id") id: String,
        @Query("appname") appname: String,
        @Query("appbundle") appbundle: String,
        @Query("appver") appver: String?,
        @Query("wo-sch-count") woSchCount: Int,
        @Query("sdktype") sdktype: Int,
        @Query("testmode") testmode: Int,
        @Query("t") t: String,
        @Query("xuid") xuid: String,
    ): Response<RyuuzinResponse>

    @GET("/adsv/v1")
    suspend fun getRyuuzinLimitedNotices(
        @Query("posall") posall: String,
        @Query("id") id: String,
        @Query("appname") appname: String,
        @Query("appbundle") appbundle: String,
        @Query("appver") appver: String?,
        @Query("wo-sch-count") woSchCount: Int,
        @Query("sdktype") sdktype: Int,
        @Query("testmode") testmode: Int,
        @Query("t") t: String,
        @Query("xuid") xuid: String,
    ): Response<RyuuzinResponse>

    /** The native-ad form of the banner delivery (orderid, native assets, imptrackers, trackers). */
    @GET("/adsv/v1")
    suspend fun getRyuzinBanners(
        @Query("posall") posall: String,
        @Query("id") id: String,
        @Query("appname") appname: String,
        @Query("appbundle") appbundle: String,
        @Query("appver") appver: String?,
        @Query("wo-sch-count") woSchCount: Int,
        @Query("sdktype") sdktype: Int,
        @Query("testmode") testmode: Int,
        @Query("t") t: String,
        @Query("xuid") xuid: String,
    ): RyuuzinBannersResponse

    /**
     * An absolute url replaces the base URL entirely; a relative one is resolved against it.
     */
    @GET
    suspend fun sendRyuuzinImp(@Url url: String): Response<Unit>
}
