/*
 * Decides whether an ultra-low-latency DASH license may be played, given the capability already
 * returned for the player. A license counts as ULL DASH only when its text contains both
 * "<Latency" and "<ServiceDescription". The buyUll and allowExternalUll flags then choose between
 * an immediate denial, null, or a server check of the current DASH source URL. Null is the result
 * whenever no error is found.
 */
package com.normetor.player.playback.player.domain.usecases.online_playback

import com.normetor.player.playback.internal.common.api.data.Capability
import com.normetor.player.playback.internal.common.api.restful.request.ValidateUltraLowLatencyRequest
import com.normetor.player.playback.internal.common.data.ApiResponse
import com.normetor.player.playback.internal.common.data.manager.PlaybackManagerImpl
import com.normetor.player.playback.player.common.data.MediaConfig
import com.normetor.player.playback.player.common.event.error.InternalErrorType
import com.normetor.player.playback.player.common.event.error.UniErrorEvent
import com.normetor.player.playback.player.data.repositories.PlaybackDataRepositoryImpl
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase.Response

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal class ValidateUltraLowLatencyUseCase(
    private val repository: PlaybackDataRepositoryImpl,
    private val playbackManager: PlaybackManagerImpl,
    private val dispatcher: CoroutineDispatcher
) {
    suspend operator fun invoke(license: String, capability: Capability): Response<Unit?>? = withContext(dispatcher) {
        // This is a plain substring test on the license text, so a license with only one of the
        // two markers is treated as non-ULL.
        val isUltraLowLatencyDash = license.contains("<Latency") && license.contains("<ServiceDescription")
        with(capability) {
            when {
                // Example: with buyUll false and both markers present, the result is
                // LICENSE_ULL_DENIED. With buyUll false and no markers, evaluation falls through
                // to the next branch, which yields null.
                !buyUll && isUltraLowLatencyDash -> Response.Error(UniErrorEvent.InternalError(InternalErrorType.LICENSE_ULL_DENIED))
                // Only buyUll true, allowExternalUll false and a ULL license get past this branch
                // to the server validation.
                !buyUll || allowExternalUll || !isUltraLowLatencyDash -> null
                else -> {
                    handleUllValidation()
                }
            }
        }
    }

    private suspend fun handleUllValidation(): Response<Unit?>? {
        // External ULL is not allowed, so the DASH source url has to be validated by the server
        val url = playbackManager.getCurrentMediaConfig().sources.first {
            // first throws NoSuchElementException if the current media config has no DASH source.
            // With several DASH sources, the earliest one is sent.
            it.protocol == MediaConfig.Protocol.DASH
        }.url
        val request = ValidateUltraLowLatencyRequest(url)
        // Only an Error response is surfaced. Success or any other result returns null, the same
        // as the branches that skip the check.
        return when (val response = repository.dataSource.playbackApiService.validateUltraLowLatency(request).first()) {
            is ApiResponse.Error -> {
                Response.Error(response.errorEvent)
            }
            else -> null
        }
    }
}
