/*
 * Turns a media parameter into a MediaSource. For an ID source, it builds a request from the
 * session token, the device id and the API user agent, fetches the video info through the
 * repository, and may copy the result with link flags from a provider that is not yet linked. For
 * a URL source, it builds the media directly from the manifest parameters. Offline sources fail,
 * and release and onPlaybackState do nothing.
 */
package com.zalleto.smartpass.player.domain.video

import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.error.PlaybackException
import com.obbedex.bvott.playback.session.PlaybackStateInfo
import com.obbedex.bvott.playback.core.linked.LinkedContentProvider
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.core.media.PlaybackMediaProvider
import com.obbedex.bvott.playback.core.media.SourceType
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionConfig
import com.zalleto.smartpass.player.core.data.VideoPlaybackRepositoryImpl
import com.zalleto.smartpass.player.core.model.PlaybackApiConfig
import com.zalleto.smartpass.player.core.network.data.VideoInfoRequest

/**
 * 세션 정보와 API 설정을 이용하여 미디어를 생성하는 VideoMediaProvider 객체입니다.
 *
 * This object is VideoMediaProvider, which creates media using the session information and the API configuration.
 */
class VideoMediaProvider(
  val sessionConfig: BVOTTSessionConfig,
  val apiConfig: PlaybackApiConfig,
  val playbackRepository: VideoPlaybackRepositoryImpl
) : PlaybackMediaProvider<BVOTTMediaParam, MediaSource> {
  /**
   * The provider holds no resources, so there is nothing to free.
   */
  override fun release() {}

  /**
   * The provider keeps no per-load state, so a playback state change needs no action here.
   */
  suspend fun onPlaybackState(state: PlaybackState, info: PlaybackStateInfo) {}
  /**
   * param.sourceType selects the branch, and any exception from the repository call reaches the
   * caller uncaught.
   */
  override suspend fun loadMedia(
    param: BVOTTMediaParam,
    provider: LinkedContentProvider<*>?
  ): MediaSource {
    var media: MediaSource
    when (param.sourceType) {
      SourceType.ID -> {
        val videoInfoRequest = VideoInfoRequest(
          videoId = param.id,
          accessToken = sessionConfig.accessToken,
          deviceId = sessionConfig.deviceId,
          userAgent = apiConfig.userAgent
        )
        val videoInfo = playbackRepository.getVideoInfo(videoInfoRequest)
        // The caller's title takes priority over the fetched majorTitle, and live, auto-link and
        // visibility all start as false.
        media = MediaSource(
          id = videoInfo.id,
          title = param.title ?: videoInfo.majorTitle,
          subtitle = "",
          thumbnailUrl = videoInfo.imageUrl,
          isLive = false,
          shouldAutoLink = false,
          isVisible = false
        )
        // The check != true treats a null from isLinked() the same as false. The MediaSource is
        // rebuilt, copying every field except isLive and shouldAutoLink. A null from canLink or
        // shouldAutoLink becomes false.
        if (provider != null && provider.isLinked() != true) {
          media = MediaSource(
            id = media.id,
            title = media.title,
            subtitle = media.subtitle,
            thumbnailUrl = media.thumbnailUrl,
            isLive = provider.canLink(param) ?: false,
            isVisible = media.isVisible,
            shouldAutoLink = provider.shouldAutoLink(param) ?: false
          )
        }
      }
      SourceType.URL -> {
        // A URL source cannot be prepared without manifest parameters, so loading stops here with
        // UndefinedError.
        val manifestSourceParam = param.manifestSourceParam
          ?: throw PlaybackException.UndefinedError(message = "manifestSourceParam not found when preparing SourceType.URL media")
        // The streaming URL also serves as the media id. With no provider, both link flags are
        // false. isVisible is true only when thumbnailSeekingUrl is non-null and non-empty; for
        // example, a null or empty value gives false.
        media = MediaSource(
          id = manifestSourceParam.streamingUrl,
          title = param.title ?: "",
          subtitle = "",
          thumbnailUrl = null,
          isLive = provider?.canLink(param) ?: false,
          shouldAutoLink = provider?.shouldAutoLink(param) ?: false,
          isVisible = (manifestSourceParam.thumbnailSeekingUrl?.isNotEmpty() ?: false)
        )
      }
      // Offline sources always throw here, so this method never returns media for them.
      SourceType.Offline -> throw PlaybackException.UndefinedError(message = "Not support SourceType.Offline yet!")
    }
    return media
  }
}
