/*
 * Builds the two parts of a playback session service, a session manager and a media provider, when
 * the service is constructed. Both parts receive the same session config, API config and
 * repository instance, so any state the repository keeps is shared between them. Only the session
 * manager also receives the end-period use case.
 */
package com.zalleto.smartpass.player.domain.session

import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.domain.DefaultEndPeriodUseCase
import com.obbedex.bvott.playback.sdk.BVOTTSessionServiceComponent
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionConfig
import com.zalleto.smartpass.player.core.data.VideoPlaybackRepositoryImpl
import com.zalleto.smartpass.player.core.model.PlaybackApiConfig
import com.zalleto.smartpass.player.domain.video.VideoMediaProvider
import com.zalleto.smartpass.player.domain.video.VideoSessionManager

/**
 * 세션 서비스입니다.
 *
 * Provides the session manager and the media provider built from the same configuration.
 */
class VideoSessionService(
  sessionConfig: BVOTTSessionConfig,
  apiConfig: PlaybackApiConfig,
  repository: VideoPlaybackRepositoryImpl,
  isInEndPeriodUseCase: DefaultEndPeriodUseCase
) : BVOTTSessionServiceComponent<MediaSource> {
  /**
   * Created once with the service and exposed as the component's session manager.
   */
  override val sessionManager = VideoSessionManager(
    sessionConfig,
    apiConfig,
    repository,
    isInEndPeriodUseCase
  )
  /**
   * Uses the same repository object as the session manager.
   */
  override val mediaProvider = VideoMediaProvider(sessionConfig, apiConfig, repository)
}
