/*
 * Turns a player license string into the player's capability by posting it to the playback API on
 * the injected dispatcher. The first response from the service is then mapped to a use-case
 * response.
 */
package com.normetor.player.playback.player.domain.usecases.online_playback

import com.normetor.player.playback.internal.common.api.data.Capability
import com.normetor.player.playback.internal.common.api.restful.request.ValidatePlayerLicenseRequest
import com.normetor.player.playback.internal.common.data.ApiResponse
import com.normetor.player.playback.player.common.event.error.InternalErrorType
import com.normetor.player.playback.player.common.event.error.UniErrorEvent
import com.normetor.player.playback.player.data.repositories.PlaybackDataRepositoryImpl
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase.Response

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal class ValidatePlayerLicenseUseCase(
    private val repository: PlaybackDataRepositoryImpl,
    private val dispatcher: CoroutineDispatcher
) {

    suspend operator fun invoke(license: String?): Response<Capability?>? = withContext(dispatcher) {

        // Null and empty licenses both fail fast with LICENSE_INVALID before any request is sent.
        val playerLicense = license.takeIf {
            !it.isNullOrEmpty()
        } ?: return@withContext Response.Error(UniErrorEvent.InternalError(InternalErrorType.LICENSE_INVALID))

        val request = ValidatePlayerLicenseRequest(playerLicense)
        // Only the first emission of the service flow is awaited. Any result that is neither
        // Success nor Error yields null instead of a response.
        when (val response = repository.dataSource.playbackApiService.validatePlayerLicense(request).first()) {
            is ApiResponse.Success -> {
                // A success carries the returned capability data, tagged with the
                // GET_PLAYER_CAPABILITY action flag.
                Response.Success(response.data, FlowBaseUseCase.ActionFlag.GET_PLAYER_CAPABILITY)
            }
            is ApiResponse.Error -> {
                Response.Error(response.errorEvent)
            }
            else -> null
        }
    }
}
