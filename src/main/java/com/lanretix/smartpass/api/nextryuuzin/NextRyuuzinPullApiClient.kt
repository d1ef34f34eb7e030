/*
 * Retrofit declarations for the ad endpoint and for arbitrary tracker URLs. The methods return
 * Response wrappers so that callers can read the status code, and HTTP errors do not throw.
 */
package com.lanretix.smartpass.api.nextryuuzin

import com.lanretix.smartpass.api.response.NextRyuuzinResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface NextRyuuzinPullApiClient {
    /**
     * Both fetch methods hit the same path with identical parameters. Retrofit leaves a parameter
     * out of the query string when its value is null.
     */
    @GET("/ad-api")
    suspend fun getNextRyuuzinLimitedNotices(
        @Query("pl") pl: String,
        @Query("di") di: String,
        @Query("sc2dm.display_id") sc2dmDisplayId: String,
        @Query("org") org: String,
        @Query("ad_type") adType: String,
        @Query("mid") mid: String,
        @Query("ad_num") adNum: Int? = null,
        @Query("sc2dm.size") sc2dmSize: Int? = null,
        @Query("app_name") appName: String? = null,
        @Query("app_bundle") appBundle: String? = null,
        @Query("app_ver") appVer: String? = null
    ): Response<NextRyuuzinResponse>

    @GET("/ad-api")
    suspend fun getNextRyuuzinBanners(
        @Query("pl") pl: String,
        @Query("di") di: String,
        @Query("sc2dm.display_id") sc2dmDisplayId: String,
        @Query("org") org: String,
        @Query("ad_type") adType: String,
        @Query("mid") mid: String,
        @Query("ad_num") adNum: Int? = null,
        @Query("sc2dm.size") sc2dmSize: Int? = null,
        @Query("app_name") appName: String? = null,
        @Query("app_bundle") appBundle: String? = null,
        @Query("app_ver") appVer: String? = null
    ): Response<NextRyuuzinResponse>

    @GET
    suspend fun sendNextRyuuzinTrackersImp(@Url url: String): Response<Unit>
}
