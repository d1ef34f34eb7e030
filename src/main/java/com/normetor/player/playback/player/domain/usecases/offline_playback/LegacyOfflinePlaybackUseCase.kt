/*
 * Builds the emissions that start playback of downloaded content, using the playback manager's
 * current media config. The cold flow emits two successes in order: first the content info, tagged
 * GET_CONTENT_INFO, then an offline media bundle, tagged START_OFFLINE. Collectors can therefore
 * show the details before playback begins. Nothing runs until the flow is collected.
 */
package com.normetor.player.playback.player.domain.usecases.offline_playback

import android.content.Context
import android.net.Uri
import com.normetor.player.download.domain.util.DownloadUtil
import com.normetor.player.playback.internal.common.api.data.Manifest
import com.normetor.player.playback.internal.common.data.MediaBundle
import com.normetor.player.playback.internal.common.data.manager.PlaybackManagerImpl
import com.normetor.player.playback.player.common.data.Content
import com.normetor.player.playback.player.common.data.MediaConfig
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LegacyOfflinePlaybackUseCase(
    private val context: Context,
    private val playbackManager: PlaybackManagerImpl,
    dispatcher: MainCoroutineDispatcher,
) : FlowBaseUseCase<Unit, FlowBaseUseCase.Response<*>>(dispatcher) {

    override fun execute(parameters: Unit): Flow<Response<*>> {
        return flow {
            val mediaConfig = playbackManager.getCurrentMediaConfig()
            // Only the first source is used; an empty sources list throws here and fails the flow.
            val url = mediaConfig.sources[0].url
            val downloadTracker = DownloadUtil.getTracker(context)
            // The download is looked up by the same URL. A missing download gives a null item,
            // which leaves the bundle's stream keys null.
            val downloadItem = downloadTracker.getDownload(Uri.parse(url))
            val contentInfo =
                Content.Offline(
                    title = mediaConfig.title,
                    sharedUrl = mediaConfig.sharedUrl,
                    description = mediaConfig.description,
                    images = listOf()
                )
            // Offline content always has no images.
            emit(
                Response.Success(
                    contentInfo,
                    ActionFlag.GET_CONTENT_INFO
                )
            )

            // The manifest is always labelled DASH and points at the source URL, with an empty
            // list as its third argument.
            val manifest = Manifest(
                MediaConfig.Protocol.DASH.toString(),
                url,
                listOf()
            )
            val mediaBundle = MediaBundle.OfflineMediaBundle(
                content = contentInfo,
                manifest = manifest,
                streamKeys = downloadItem?.request?.streamKeys,
                keySetId = null,
                playbackSource = null
            )

            emit(Response.Success(mediaBundle, ActionFlag.START_OFFLINE))
        }
    }
}
