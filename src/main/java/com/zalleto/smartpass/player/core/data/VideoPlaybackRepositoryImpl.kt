/*
 * Turns each playback request object into a positional call on PlaybackApi, wrapping every call in
 * PlaybackApiCaller.execute so that result and error handling come from that caller. The class
 * holds no state and the methods do not depend on each other. Each method's return type is
 * inferred from execute rather than declared here.
 */
package com.zalleto.smartpass.player.core.data

import com.zalleto.smartpass.player.core.network.PlaybackApi
import com.zalleto.smartpass.player.core.network.PlaybackApiCaller
import com.zalleto.smartpass.player.core.network.data.EndSessionRequest
import com.zalleto.smartpass.player.core.network.data.GetSessionInfoRequest
import com.zalleto.smartpass.player.core.network.data.GetSessionInfoResponse
import com.zalleto.smartpass.player.core.network.data.HeartbeatRequest
import com.zalleto.smartpass.player.core.network.data.StartSessionRequest
import com.zalleto.smartpass.player.core.network.data.StartSessionResponse
import com.zalleto.smartpass.player.core.network.data.UpdatePositionRequest
import com.zalleto.smartpass.player.core.network.data.VideoInfoRequest
import com.zalleto.smartpass.player.core.network.data.VideoInfoResponse

/**
 * Both collaborators are injected; the class only maps request fields onto API arguments.
 */
class VideoPlaybackRepositoryImpl(
    private val playbackApi: PlaybackApi,
    private val apiCaller: PlaybackApiCaller
) : VideoPlaybackRepository {
    /**
     * The request's deviceId is passed twice, third and sixth, and the other session calls repeat
     * this pattern, so any reordering of PlaybackApi parameters must be mirrored here because
     * every argument is positional.
     */
    override suspend fun startSession(request: StartSessionRequest) = apiCaller.execute {
        playbackApi.startStreamingSession(
            request.itemType,
            request.itemId,
            request.deviceId,
            request.licenseId,
            request.accessToken,
            request.deviceId,
            request.userAgent
        )
    }

    override suspend fun endSession(request: EndSessionRequest) = apiCaller.execute {
        playbackApi.endSession(
            request.itemType,
            request.itemId,
            request.deviceId,
            request.playbackToken,
            request.accessToken,
            request.deviceId,
            request.userAgent
        )
    }

    /**
     * Heartbeat is the only call that sends both playbackToken and licenseId, with deviceId again
     * in two slots.
     */
    override suspend fun heartbeat(request: HeartbeatRequest) = apiCaller.execute {
        playbackApi.heartbeat(
            request.itemType,
            request.itemId,
            request.deviceId,
            request.playbackToken,
            request.licenseId,
            request.accessToken,
            request.deviceId,
            request.userAgent
        )
    }

    /**
     * playbackPosition goes just before playbackToken; swapping these positional arguments would
     * still compile if their types match, but would send the wrong values.
     */
    override suspend fun updatePosition(request: UpdatePositionRequest) = apiCaller.execute {
        playbackApi.updatePosition(
            request.itemType,
            request.itemId,
            request.deviceId,
            request.playbackPosition,
            request.playbackToken,
            request.accessToken,
            request.deviceId,
            request.userAgent
        )
    }

    override suspend fun getSessionInfo(request: GetSessionInfoRequest) = apiCaller.execute {
        playbackApi.getSessionInfo(
            request.itemType,
            request.itemId,
            request.deviceId,
            request.playbackToken,
            request.accessToken,
            request.deviceId,
            request.userAgent
        )
    }

    /**
     * Unlike the session calls, this sends videoId with no itemType and passes deviceId only once.
     */
    override suspend fun getVideoInfo(request: VideoInfoRequest) = apiCaller.execute {
        playbackApi.getVideoInfo(
            request.videoId,
            request.accessToken,
            request.deviceId,
            request.userAgent
        )
    }

}
