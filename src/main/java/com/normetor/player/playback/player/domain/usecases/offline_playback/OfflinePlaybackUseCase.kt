/*
 * Checks that the current media's first source has a completed download and, if so, emits the
 * offline content info and then a bundle that starts playback from the download cache. The work
 * sits in a cold flow, so each collection re-reads the playback manager's config and the download
 * tracker. An incomplete download emits CONTENT_NOT_DOWNLOADED and ends the flow, and any
 * exception thrown upstream is turned into INVALID_URL by the catch.
 */
package com.normetor.player.playback.player.domain.usecases.offline_playback

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.normetor.player.download.domain.util.DownloadUtil
import com.normetor.player.playback.internal.common.api.data.Manifest
import com.normetor.player.playback.internal.common.data.MediaBundle
import com.normetor.player.playback.internal.common.data.manager.PlaybackManagerImpl
import com.normetor.player.playback.player.common.data.Content
import com.normetor.player.playback.player.common.data.MediaConfig
import com.normetor.player.playback.player.common.event.error.InternalErrorType
import com.normetor.player.playback.player.common.event.error.UniErrorEvent
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase.ActionFlag
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase.Response
import com.google.android.exoplayer2.offline.Download
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class OfflinePlaybackUseCase(
    private val context: Context,
    private val playbackManager: PlaybackManagerImpl,
    dispatcher: MainCoroutineDispatcher
) : FlowBaseUseCase<Unit, Response<*>>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Response<*>> {
        return flow {
            val mediaConfig = playbackManager.getCurrentMediaConfig()
            // Only the first source is used; an empty source list makes this throw, which the
            // catch below reports as INVALID_URL.
            val url = mediaConfig.sources[0].url
            
            // Get information
            val isContentDownloaded = DownloadUtil.getTracker(context).downloadsByUri[Uri.parse(url)]
                ?.let { it.state == Download.STATE_COMPLETED } ?: false
            // Looked up apart from the completion check; when it is null, the bundle gets null
            // stream keys and null key set IDs.
            val download = DownloadUtil.getTracker(context).getDownload(Uri.parse(url))
            val downloadCache = DownloadUtil.getCache(context)
            // True only when the first source's DRM is Widevine with forceLevel3 set; any other
            // DRM type, or none, gives false.
            val isDrmForcedL3 = (mediaConfig.sources[0].drm as? MediaConfig.DrmInfo.Widevine)?.forceLevel3 ?: false


            // Content counts as downloaded only if the tracker has an entry for the URL and that
            // entry has completed. Otherwise nothing else is emitted.
            if (!isContentDownloaded) {
                emit(Response.Error(UniErrorEvent.InternalError(InternalErrorType.CONTENT_NOT_DOWNLOADED)))
                return@flow
            }

            // Content Info
            val content = Content.Offline(
                mediaConfig.title, mediaConfig.sharedUrl, mediaConfig.description,
                mediaConfig.startTimeMs, listOf()
            )
            // Emitted before the bundle, so collectors see GET_CONTENT_INFO first and
            // START_OFFLINE last.
            emit(Response.Success(content, ActionFlag.GET_CONTENT_INFO))

            // Bundle
            val manifest = Manifest(
                MediaConfig.Protocol.DASH.toString(),
                url,
                listOf()
            )
            // The download request's key set ID bytes are Base64 encoded without line breaks into
            // a one-item list, and the manifest is always marked as DASH.
            val bundle = MediaBundle.OfflineMediaBundle(
                content,
                manifest,
                download?.request?.streamKeys,
                download?.request?.keySetId?.let { listOf(Base64.encodeToString(it, Base64.NO_WRAP)) },
                downloadCache,
                forceLevel3 = isDrmForcedL3
            )

            emit(Response.Success(bundle, ActionFlag.START_OFFLINE))
        }.catch {
            emit(Response.Error(UniErrorEvent.InternalError(InternalErrorType.INVALID_URL)))
        }
    }

}
