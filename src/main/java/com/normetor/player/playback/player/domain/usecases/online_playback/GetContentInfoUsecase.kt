/*
 * Builds the content description for online playback from the current media config, choosing live
 * or on-demand by scanning the downloaded manifest text.
 */
package com.normetor.player.playback.player.domain.usecases.online_playback

import com.normetor.player.playback.internal.common.data.manager.PlaybackManagerImpl
import com.normetor.player.playback.player.common.ContentType
import com.normetor.player.playback.player.common.data.Content
import com.normetor.player.playback.player.common.data.Image
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase.ActionFlag
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase.Response
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class GetContentInfoUsecase(
    private val playbackManager: PlaybackManagerImpl,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Runs on the injected dispatcher; live content carries no start time while a Video keeps
     * startTimeMs, and both get a single image built from imageUrl.
     */
    suspend operator fun invoke(manifest: String): Response<Content> = withContext(dispatcher) {

        val mediaConfig = playbackManager.getCurrentMediaConfig()
        
        // A plain substring match on type="dynamic" with double quotes marks live content;
        // anything else, including other spacing or quoting, becomes an online Video.
        val content = if (manifest.contains("type=\"dynamic\"")) Content.Live(
            mediaConfig.title, mediaConfig.sharedUrl,
            mediaConfig.description, listOf(
                Image(mediaConfig.imageUrl)
            )
        )
        else Content.Video(ContentType.Online, mediaConfig.title, mediaConfig.sharedUrl,
            mediaConfig.description, mediaConfig.startTimeMs, listOf(
                Image(mediaConfig.imageUrl)
            )
        )
        Response.Success(content, ActionFlag.GET_CONTENT_INFO)
    }

    companion object {

    }
}
