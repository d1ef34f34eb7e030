/*
 * Declares the Retrofit calls of the playback API: video info, plus session calls to start,
 * heartbeat, update position, get info and end, each addressed by item type, item id and device
 * id. Paths have no leading slash, so they resolve under the base URL's path, such as the
 * playback/v1/ that APIInfo appends. Calls returning a body type throw HttpException on a non-2xx
 * status. Calls returning Response<Unit> hand back that status for the caller to check.
 */
package com.zalleto.smartpass.player.core.network

import com.zalleto.smartpass.player.core.network.data.GetSessionInfoResponse
import com.zalleto.smartpass.player.core.network.data.StartSessionResponse
import com.zalleto.smartpass.player.core.network.data.VideoInfoResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PlaybackApi {

    @GET("videos/{contentId}")
    suspend fun getVideoInfo(
        @Path("contentId") contentId: String,
        @Header("Authorization") accessToken: String,
        @Header("X-Device-ID") deviceId: String,
        @Header("User-Agent") userAgent: String,
    ): VideoInfoResponse

    /**
     * A null licenseId leaves license_id out of the query entirely.
     */
    @POST("sessions/{itemType}/{itemId}/playback/{deviceId}/heartbeat")
    suspend fun heartbeat(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: String,
        @Path("deviceId") deviceId: String,
        @Query("playback_token") playbackToken: String,
        @Query("license_id") licenseId: String?,
        @Header("Authorization") accessToken: String,
        @Header("X-Device-ID") xDeviceId: String,
        @Header("User-Agent") userAgent: String,
    ): Response<Unit>

    /**
     * The Long position goes into the path in decimal, so 125000 gives .../position/125000.
     */
    @POST("sessions/{itemType}/{itemId}/playback/{deviceId}/position/{playbackPosition}")
    suspend fun updatePosition(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: String,
        @Path("deviceId") deviceId: String,
        @Path("playbackPosition") playbackPosition: Long,
        @Query("playback_token") playbackToken: String,
        @Header("Authorization") accessToken: String,
        @Header("X-Device-ID") xDeviceId: String,
        @Header("User-Agent") userAgent: String,
    ): Response<Unit>

    /**
     * encoded = true inserts the three path values without URL-encoding, so callers must pass them
     * already encoded. This is the only session call that takes no playback_token.
     */
    @POST("sessions/{itemType}/{itemId}/playback/{deviceId}/start")
    suspend fun startStreamingSession(
        @Path(value = "itemType", encoded = true) itemType: String,
        @Path(value = "itemId", encoded = true) itemId: String,
        @Path(value = "deviceId", encoded = true) deviceId: String,
        @Query("license_id") licenseId: String?,
        @Header("Authorization") accessToken: String,
        @Header("X-Device-ID") xDeviceId: String,
        @Header("User-Agent") userAgent: String,
    ): StartSessionResponse

    @GET("sessions/{itemType}/{itemId}/playback/{deviceId}/info")
    suspend fun getSessionInfo(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: String,
        @Path("deviceId") deviceId: String,
        @Query("playback_token") playbackToken: String,
        @Header("Authorization") accessToken: String,
        @Header("X-Device-ID") xDeviceId: String,
        @Header("User-Agent") userAgent: String,
    ): GetSessionInfoResponse

    /**
     * As with heartbeat and updatePosition, an error status arrives inside the Response rather
     * than as an exception.
     */
    @POST("sessions/{itemType}/{itemId}/playback/{deviceId}/end")
    suspend fun endSession(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: String,
        @Path("deviceId") deviceId: String,
        @Query("playback_token") playbackToken: String,
        @Header("Authorization") accessToken: String,
        @Header("X-Device-ID") xDeviceId: String,
        @Header("User-Agent") userAgent: String,
    ): Response<Unit>
}
