package com.normetor.player.playback.player.domain.usecases.online_playback

import com.normetor.player.playback.internal.common.api.data.Capability
import com.normetor.player.playback.player.common.data.Content
import com.normetor.player.playback.player.common.event.error.InternalErrorType
import com.normetor.player.playback.player.common.event.error.ServerResponseErrorType
import com.normetor.player.playback.player.common.event.error.UniErrorEvent
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class OnlinePlaybackUseCase(
    private val validatePlayerLicenseUseCase: ValidatePlayerLicenseUseCase,
    private val downloadManifestUseCase: DownloadManifestUseCase,
    private val validateUltraLowLatencyUseCase: ValidateUltraLowLatencyUseCase,
    private val getContentInfoUsecase: GetContentInfoUsecase,
    private val prepareContentBundleUseCase: PrepareContentBundleUseCase,
    dispatcher: MainCoroutineDispatcher
) : FlowBaseUseCase<OnlinePlaybackUseCase.OnlinePlaybackParam, FlowBaseUseCase.Response<*>>(dispatcher) {

    /**
     * Each step emits its own failure and returns null, which ends the flow before any later step
     * runs.
     */
    override fun execute(parameters: OnlinePlaybackParam): Flow<Response<*>> = flow<Response<*>> {
        // 1. Validate player license
        val capability = fetchAndValidateCapability(parameters) ?: return@flow
        // 2. Download manifest
        val manifest = fetchAndValidateManifest() ?: return@flow
        // 3. Validate ultra-low-latency
        validateUltraLowLatency(manifest, capability) ?: return@flow
        // 4. Prepare the GetContentInfo
        val content = fetchAndValidateContentInfo(manifest) ?: return@flow
        // 5. Prepare and emit the content bundle
        prepareAndValidateContentBundle(manifest, capability, content)
    }.catch {
        // Any exception thrown by a step is turned into one UNKNOWN_ERROR(3) response, and the
        // flow then ends instead of failing the collector.
        emit(Response.Error(UniErrorEvent.ServerResponseError(ServerResponseErrorType.UNKNOWN_ERROR(3))))
    }

    /**
     * 1. Validate player license
     * If player catch the valid capability and built-in license, we don't need to validate player license again.
     * But if player doesn't catch the capability or built-in license, we need to validate player license.
     * So need to check the parameters have capability or not, then decide to validate player license or not.
     */
    private suspend fun FlowCollector<Response<*>>.fetchAndValidateCapability(
        parameters: OnlinePlaybackParam
    ): Capability? {
        var capability = parameters.capability

        if (capability == null) {
            // The license response is emitted whether it succeeds or fails. A null result, an
            // error, or a value that is not a Success stops the flow.
            capability = validatePlayerLicenseUseCase.invoke(parameters.playerLicense)
                ?.also {
                    emit(it)
                }.let { response ->
                    (response as? Response.Success<*>)?.data as Capability?
                } ?: return null
        }

        // A capability passed in by the caller is also checked here, so a cached capability that
        // disallows playback still stops the flow.
        if (capability.allowPlayback) {
            return capability
        }
        val error = UniErrorEvent.InternalError(InternalErrorType.LICENSE_PLAYBACK_NOT_ALLOWED)
        emit(Response.Error(error))
        return null
    }

    private suspend fun FlowCollector<Response<*>>.prepareAndValidateContentBundle(
        manifest: String,
        capability: Capability,
        content: Content
    ) {
        val response = prepareContentBundleUseCase.invoke(manifest, capability, content)
        // The bundle response is the last emission, whether it is a success or an error.
        emit(response)
    }

    private suspend fun FlowCollector<Response<*>>.validateUltraLowLatency(
        manifest: String,
        capability: Capability
    ): Boolean? {
        val response = validateUltraLowLatencyUseCase.invoke(manifest, capability)
        // Return true if the check passed, otherwise emit the error and return null
        return when (response) {
            is Response.Error -> {
                // Only errors are emitted here. Any response other than Error counts as passing
                // and emits nothing.
                emit(response)
                null
            }

            else -> true
        }
    }

    /**
     * 4. Prepare the GetContentInfo
     */
    private suspend fun FlowCollector<Response<*>>.fetchAndValidateContentInfo(
        manifest: String
    ): Content? {
        val response = getContentInfoUsecase.invoke(manifest)

        // Emitted before the cast so the collector also sees an error. Null content stops the
        // flow.
        emit(response)
        return (response as? Response.Success<*>)?.data as Content?
    }

    /**
     * 2. Download manifest
     */
    private suspend fun FlowCollector<Response<*>>.fetchAndValidateManifest(): String? {
        val response = downloadManifestUseCase.invoke()
        // Same pattern as the content step: always emit, and continue only when the value is a
        // Success.
        emit(response)
        return (response as? Response.Success<*>)?.data as String?
    }

    data class OnlinePlaybackParam(
        val capability: Capability?,
        val playerLicense: String?
    )
}
