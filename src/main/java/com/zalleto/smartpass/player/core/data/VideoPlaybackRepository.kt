/*
 * Declares the suspend calls for a video playback session: starting and ending it, sending
 * heartbeats, updating the position, and fetching session and video info. Some calls return parsed
 * bodies and others return raw Retrofit responses.
 */
package com.zalleto.smartpass.player.core.data

import com.zalleto.smartpass.player.core.network.data.EndSessionRequest
import com.zalleto.smartpass.player.core.network.data.GetSessionInfoRequest
import com.zalleto.smartpass.player.core.network.data.GetSessionInfoResponse
import com.zalleto.smartpass.player.core.network.data.HeartbeatRequest
import com.zalleto.smartpass.player.core.network.data.StartSessionRequest
import com.zalleto.smartpass.player.core.network.data.StartSessionResponse
import com.zalleto.smartpass.player.core.network.data.UpdatePositionRequest
import com.zalleto.smartpass.player.core.network.data.VideoInfoRequest
import com.zalleto.smartpass.player.core.network.data.VideoInfoResponse
import retrofit2.Response

interface VideoPlaybackRepository : PlaybackRepository {
    /**
     * Returns the parsed response body directly, unlike the Response-typed calls below.
     */
    suspend fun startSession(request: StartSessionRequest): StartSessionResponse

    /**
     * The Retrofit Response wrapper lets callers read the HTTP status, since there is no body to
     * return.
     */
    suspend fun endSession(request: EndSessionRequest): Response<Unit>

    suspend fun heartbeat(request: HeartbeatRequest): Response<Unit>

    suspend fun updatePosition(request: UpdatePositionRequest): Response<Unit>

    suspend fun getSessionInfo(request: GetSessionInfoRequest): GetSessionInfoResponse

    suspend fun getVideoInfo(request: VideoInfoRequest): VideoInfoResponse
}
