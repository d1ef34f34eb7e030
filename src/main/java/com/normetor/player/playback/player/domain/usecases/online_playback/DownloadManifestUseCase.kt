/*
 * Finds the first DASH source in the current media config, downloads its manifest through the
 * repository's data source and wraps the outcome in a Response. The whole call runs on the
 * injected dispatcher, and the result carries the GET_MANIFEST flag only when a non-empty manifest
 * came back.
 */
package com.normetor.player.playback.player.domain.usecases.online_playback

import com.normetor.player.playback.internal.common.data.manager.PlaybackManagerImpl
import com.normetor.player.playback.player.common.data.MediaConfig
import com.normetor.player.playback.player.common.event.error.BasicNetworkErrorType
import com.normetor.player.playback.player.common.event.error.InternalErrorType
import com.normetor.player.playback.player.common.event.error.UniErrorEvent
import com.normetor.player.playback.player.data.repositories.PlaybackDataRepositoryImpl
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase.ActionFlag
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase.Response
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class DownloadManifestUseCase(
    private val repository: PlaybackDataRepositoryImpl,
    private val playbackManager: PlaybackManagerImpl,
    private val dispatcher: CoroutineDispatcher
) {
    suspend operator fun invoke(): Response<String> = withContext(dispatcher) {
        val mediaConfig = playbackManager.getCurrentMediaConfig()

        // Return error response if no manifest found
        val url = mediaConfig.sources.firstOrNull { it.protocol == MediaConfig.Protocol.DASH }?.url ?: return@withContext Response.Error(UniErrorEvent.InternalError(InternalErrorType.NO_MANIFEST))

        // Reached only when some source is DASH; a config with none returns NO_MANIFEST without
        // any download.
        downloadAndValidateManifest(url)
    }

    private suspend fun downloadAndValidateManifest(url: String): Response<String> {
        // Download manifest
        val downloadedManifest = repository.dataSource.downloadManifest(url)

        // A null result means NO_MANIFEST, while an empty string is reported as a network error;
        // the null check must come first so isEmpty is never called on null.
        return when {
            downloadedManifest == null -> Response.Error(UniErrorEvent.InternalError(InternalErrorType.NO_MANIFEST))
            downloadedManifest.isEmpty() -> Response.Error(UniErrorEvent.BasicNetworkError(BasicNetworkErrorType.NETWORK_ERROR))
            else -> Response.Success(downloadedManifest, ActionFlag.GET_MANIFEST)
        }
    }
}
