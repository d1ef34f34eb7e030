/*
 * Opens a playback session for a media item by asking the repository to start a session and fetch
 * its sources, then builds the player's source model with DRM headers, option data and the
 * device's Widevine security level. A repeating heartbeat keeps the session alive using the token
 * from the start call. startSession must complete before endSession can report anything. Both
 * calls share the stored session source, media parameter and heartbeat job: startSession fills
 * them, endSession cancels the heartbeat and clears them.
 */
package com.zalleto.smartpass.player.domain.video

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.os.Build

import com.google.android.exoplayer2.C
import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.domain.DefaultEndPeriodUseCase
import com.obbedex.bvott.playback.sdk.model.BVOTTDrmInfo
import com.obbedex.bvott.playback.sdk.model.BVOTTManifest
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.sdk.model.BVOTTResolution
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionConfig
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionSource
import com.obbedex.bvott.playback.sdk.model.BVOTTSource
import com.obbedex.bvott.playback.session.PlaybackSessionManager
import com.obbedex.bvott.playback.session.PlaybackStateInfo
import com.zalleto.smartpass.player.core.common.startTicker
import com.zalleto.smartpass.player.core.data.VideoPlaybackRepositoryImpl
import com.zalleto.smartpass.player.core.model.PlaybackApiConfig
import com.zalleto.smartpass.player.core.network.data.EndSessionRequest
import com.zalleto.smartpass.player.core.network.data.GetSessionInfoRequest
import com.zalleto.smartpass.player.core.network.data.HeartbeatRequest
import com.zalleto.smartpass.player.core.network.data.StartSessionRequest

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext

class VideoSessionManager(
    private val sessionConfig: BVOTTSessionConfig,
    private val apiConfig: PlaybackApiConfig,
    private val playbackRepository: VideoPlaybackRepositoryImpl,
    isInEndPeriodUseCase: DefaultEndPeriodUseCase,
) : PlaybackSessionManager<BVOTTMediaParam, BVOTTSessionSource>, CoroutineScope {

    /**
     * Each read builds a new Job on the Default dispatcher, so startSession and endSession each
     * run under their own fresh Job rather than a shared one.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.Default

    /**
     * Holds the heartbeat ticker from the latest startSession. It is null before any start and
     * after endSession.
     */
    private var job: Job? = null
    /**
     * A null value means no session was fully started, which endSession treats as nothing to
     * report.
     */
    private var sessionSource: BVOTTSessionSource? = null
    private var mediaParam: BVOTTMediaParam? = null

    override suspend fun startSession(mediaParam: BVOTTMediaParam): BVOTTSessionSource {
        return withContext(context = coroutineContext) {
            this@VideoSessionManager.mediaParam = mediaParam

            val deviceId = sessionConfig.deviceId
            val accessToken = sessionConfig.accessToken
            val userAgent = apiConfig.userAgent

            // license ID
            val licenseId = mediaParam.idSourceParam?.licenseId.orEmpty()

            // Session 설정
            val startSessionRequest = StartSessionRequest(
                itemId = mediaParam.id,
                deviceId = deviceId,
                licenseId = licenseId,
                accessToken = accessToken,
                userAgent = userAgent,
            )
            // The token returned here is used four times: it authorizes getSessionInfo, goes into
            // the DRM option data, drives every heartbeat and becomes the session source's token.
            val sessionStartResponse = playbackRepository.startSession(startSessionRequest)

            // session info 가져오기
            val getSessionInfoRequest = GetSessionInfoRequest(
                itemId = mediaParam.id,
                deviceId = deviceId,
                playbackToken = sessionStartResponse.token,
                accessToken = accessToken,
                userAgent = userAgent,
            )
            val sessionInfoResponse = playbackRepository.getSessionInfo(getSessionInfoRequest)

            // 최종 재생 정보 구성
            // header
            val headers = hashMapOf<String, String>()
            headers["X-Device-Type"] = "blaboandroid"
            headers["Authorization"] = sessionConfig.accessToken

            // option data
            val optData = hashMapOf<String, String>()
            optData["token_type"] = "playback"
            optData["token_value"] = sessionStartResponse.token
            // Widevine security level, or null when the scheme is unsupported
            val ssl = try {
                // The MediaDrm instance is opened only to read one property. Only
                // UnsupportedSchemeException is caught, so any other failure here propagates out
                // of startSession.
                val drm = MediaDrm(C.WIDEVINE_UUID)
                val securityLevel: String = drm.getPropertyString("securityLevel")
                // From API 28 close() replaces the deprecated release(), so the branch picks
                // whichever applies to the running device.
                if (Build.VERSION.SDK_INT >= 28) {
                    drm.close()
                } else {
                    drm.release()
                }
                securityLevel
            } catch (e: UnsupportedSchemeException) {
                null
            }
            // The level is sent only when it was read, for example "L3" becomes
            // widevine_security_level=L3. On devices without Widevine the key is left out
            // entirely.
            if (ssl != null) {
                optData["widevine_security_level"] = ssl
            }

            val drmInfo = BVOTTDrmInfo(
                drmPortalUrl = sessionStartResponse.drmPortalUrl,
                customHeader = headers,
                customData = optData,
            )
            // A missing blacklist becomes an empty list, so the session source never carries null
            // here.
            val widevineBlacklist = sessionStartResponse.widevineBlacklist.orEmpty()

            // Copies the response tree one to one, keeping order: each source becomes a
            // BVOTTSource, each of its manifests a BVOTTManifest, each resolution a
            // BVOTTResolution. Empty lists stay empty.
            val sources = sessionInfoResponse.sources.map { sourceResponse ->
                val manifests = sourceResponse.manifests.map { manifestResponse ->
                    val resolutions = manifestResponse.resolutions.map { resolution ->
                        BVOTTResolution(
                            height = resolution.height,
                            width = resolution.width,
                        )
                    }
                    BVOTTManifest(
                        protocol = manifestResponse.protocol,
                        resolutions = resolutions,
                        url = manifestResponse.url,
                    )
                }
                BVOTTSource(
                    manifests = manifests,
                    thumbnailSeekingUrl = sourceResponse.thumbnailSeekingUrl,
                    type = sourceResponse.type,
                    subdub = sourceResponse.subdub,
                )
            }

            BVOTTSessionSource(
                token = sessionStartResponse.token,
                drmInfo = drmInfo,
                licenseId = licenseId,
                widevineBlacklist = widevineBlacklist,
                sources = sources,
            ).also {
                // Stored before the heartbeat starts so that endSession can read this token even
                // if it runs while heartbeats are ticking.
                sessionSource = it
                // Heartbeats reuse the token from this start call until a later start cancels them.
                val playbackToken = sessionStartResponse.token
                val handler = coroutineContext[CoroutineExceptionHandler]
                // Cancels the ticker from an earlier start. Without this, two starts would leave
                // two heartbeats running, one of them with a stale token.
                job?.cancel()
                // The request is rebuilt on every tick, reading sessionConfig and apiConfig afresh
                // each time; only the playback token is fixed from this start.
                job = startTicker(
                    scope = this@VideoSessionManager,
                    context = if (handler != null) Dispatchers.Default + handler else Dispatchers.Default,
                    intervalMs = apiConfig.heartbeatIntervalMs,
                    action = {
                        val request = HeartbeatRequest(
                            itemId = mediaParam.id,
                            deviceId = sessionConfig.deviceId,
                            playbackToken = playbackToken,
                            licenseId = mediaParam.idSourceParam?.licenseId.orEmpty(),
                            accessToken = sessionConfig.accessToken,
                            userAgent = apiConfig.userAgent,
                        )
                        playbackRepository.heartbeat(request)
                    },
                )
            }
        }
    }

    override suspend fun endSession(mediaParam: BVOTTMediaParam, info: PlaybackStateInfo) {
        withContext(context = coroutineContext) {
            // Stops the heartbeat first so no further beat is sent with a token that is about to
            // be ended.
            job?.cancelChildren()
            job?.cancel()
            job = null

            // 미디어 정보 초기화
            val sessionSource = sessionSource
            // A repeated endSession, or one after a failed start, lands here: it only clears state
            // and makes no network call.
            if (sessionSource == null) {
                this@VideoSessionManager.mediaParam = null
                this@VideoSessionManager.sessionSource = null
                return@withContext
            }

            val deviceId = sessionConfig.deviceId
            val accessToken = sessionConfig.accessToken
            val userAgent = apiConfig.userAgent

            // 세션 종료 호출
            val request = EndSessionRequest(mediaParam.id, deviceId, sessionSource.token, accessToken, userAgent)
            // The item id comes from the caller's mediaParam and the token from the stored source.
            // If this call throws, the fields below are not cleared, so a later endSession will
            // try again with the same token.
            playbackRepository.endSession(request)

            // 미디어 정보 초기화
            this@VideoSessionManager.mediaParam = null
            this@VideoSessionManager.sessionSource = null
        }
    }

    suspend fun onPlaybackState(playbackState: PlaybackState, stateInfo: PlaybackStateInfo) {
        sessionSource ?: return

        mediaParam ?: return
    }
}
