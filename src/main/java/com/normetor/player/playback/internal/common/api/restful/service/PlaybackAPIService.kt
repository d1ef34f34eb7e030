/*
 * Retrofit interface declaring two POST endpoints. Each sends its Gson-annotated request object as
 * the body and returns a Flow of ApiResponse, so callers collect the outcome instead of receiving
 * a plain value. License validation yields a Capability, while manifest validation carries no
 * payload and only signals success or error.
 */
package com.normetor.player.playback.internal.common.api.restful.service

import com.normetor.player.playback.internal.common.api.data.Capability
import com.normetor.player.playback.internal.common.api.restful.request.ValidatePlayerLicenseRequest
import com.normetor.player.playback.internal.common.api.restful.request.ValidateUltraLowLatencyRequest
import com.normetor.player.playback.internal.common.data.ApiResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.http.Body
import retrofit2.http.POST

internal interface PlaybackAPIService {
    @POST("/bv/playback/v1/licenses:validate")
    fun validatePlayerLicense(@Body request: ValidatePlayerLicenseRequest): Flow<ApiResponse<Capability>>

    @POST("/bv/playback/v1/manifests:validate")
    fun validateUltraLowLatency(@Body request: ValidateUltraLowLatencyRequest): Flow<ApiResponse<Unit>>
}
