/*
 * Holds the playback state for one video screen and turns token and trailer requests into UiEvent
 * values posted on uiEvents. getToken and getVideoTrailer each cancel any job held in currentJob
 * before launching a new one in viewModelScope, and each posts either its success event or an
 * Error carrying an ErrorType value and a code. loadTrailer reuses the GetToken event to start
 * trailer playback once manifestUrl is set. Both history savers store the position as a percentage
 * of duration in lastPosition, and getPlayedSeconds turns that percentage back into seconds.
 */
package com.lanretix.pass.launcher.video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.http.video.ExchangeToken
import com.lanretix.pass.launcher.http.video.TelasaRequest
import com.lanretix.pass.launcher.http.video.VideoTrailer
import com.lanretix.smartpass.core.model.TelasaUpsell
import com.lanretix.smartpass.preferences.AppPreferences
import com.obbedex.bvott.playback.sdk.model.BVOTTContentType
import dagger.hilt.android.lifecycle.HiltViewModel
import io.ktor.http.HttpStatusCode
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
internal class VideoPlayerViewModel @Inject constructor(
    private val appPreferences: AppPreferences,
    private val cookieManager: AppCookieManager,
) : ViewModel() {

    private val _uiEvent = MutableLiveData<UiEvent>()

    // Mutable so the next-episode countdown (VideoPlaybackTicker) can post its ticks here too.
    val uiEvents: MutableLiveData<UiEvent> = _uiEvent

    /**
     * Kept so that the next getToken or getVideoTrailer call can cancel the request still running.
     */
    var currentJob: Job? = null
    var retryCount = 0
    var contentId: Int? = null
    var upcellPath: TelasaUpsell.UpcellInfo.Path? = null
    var contentType: BVOTTContentType? = null
    var currentRecord: VideoManager.LocalVideoRecord? = null
    var lastRecord: VideoManager.LocalVideoRecord? = null
    var pendingTitle: String? = null
    var pendingSource: String? = null

    // The trailer's dash manifest and seek thumbnails, set from the trailer answer before loadTrailer.
    var manifestUrl: String? = null
    var thumbnailSeekingUrl: String? = null

    var records: List<VideoManager.LocalVideoRecord> = emptyList()
    /**
     * Set to true by both save methods once the record has been handed to
     * VideoManager.addToHistory.
     */
    var historySaved: Boolean = false

    var exchangeToken: ExchangeToken? = null
    var isLoading: Boolean = false
    var isPlaying: Boolean = false
    var isCompleted: Boolean = false
    var isBuffering: Boolean = false
    var isPaused: Boolean = false

    internal companion object {
        // Returns the record after the one of type 1 with the given id, with its saved position cleared.
        fun findNextRecord(
            records: List<VideoManager.LocalVideoRecord?>,
            id: Int?
        ): VideoManager.LocalVideoRecord? {
            // Null entries are skipped, and only records of type 1 can match the id.
            val index = records.indexOfFirst { it != null && it.type == 1 && it.videoId == id }
            // For records [A(type 1, id 5), B] and id 5, index is 0 and B is returned with
            // lastPosition cleared, so it starts from the beginning. A match in last place gives
            // null through getOrNull. apply changes the record object inside the list itself.
            return if (index == -1) null else records.getOrNull(index + 1)?.apply { lastPosition = null }
        }
    }

    /**
     * These codes are used when no code is available from the server.
     */
    enum class ErrorCode(val code: String) {
        TrailerResponseEmpty("T001"),
        TrailerEmptyParams("T002"),
        Other("Z001"),
    }

    internal interface UiEvent {
        data object GetToken : UiEvent
        data class GetVideoTrailer(val response: VideoTrailer) : UiEvent
        /**
         * type is an ErrorType value. errorCode is the server's error code, the HTTP status
         * number, or an ErrorCode code.
         */
        data class Error(val type: Int, val errorCode: String) : UiEvent
        data class NextEpisodeCountDown(val nextCount: Int) : UiEvent
    }

    enum class ErrorType(val value: Int) {
        GetToken(1),
        GetVideoTrailer(2),
    }

    /**
     * lastPosition holds a percentage of duration. With duration 200 and lastPosition 25, the
     * result is 25 * 200 * 0.01 = 50. A percentage whose whole part is 100 or more gives null, and
     * so does a missing duration or position.
     */
    fun getPlayedSeconds(): Long? {
        return currentRecord?.duration
            ?.toDouble()
            ?.let { longerFormat ->
                currentRecord?.lastPosition?.let { float ->
                    float.toFloat().toInt()
                        .takeIf { it < 100 }
                        ?.let { (float.toFloat() * longerFormat * 0.01).toLong() }
                }
            }
    }

    fun getToken() {
        currentJob?.cancel()
        currentJob = null
        // The device id and cookie are read before the coroutine starts, on the calling thread.
        val deviceId = VideoManager.getOrCreateUuid(appPreferences)
        val cookie = cookieManager.getVtkt()
        currentJob = viewModelScope.launch {
            val types = try {
                val result = TelasaRequest().getToken(cookie, deviceId)
                if (result.statusCode == HttpStatusCode.OK) {
                    exchangeToken = result.model
                    UiEvent.GetToken
                } else {
                    // The server's error code is preferred. Without one, the HTTP status is used,
                    // so a 401 reply gives the code "401".
                    result.model.error?.code?.toString()
                        ?.let { UiEvent.Error(ErrorType.GetToken.value, it) }
                        ?: UiEvent.Error(ErrorType.GetToken.value, result.statusCode.value.toString())
                }
            } catch (e: Exception) {
                // Every exception from the request or its parsing becomes code Z001.
                LogUtil.d(e.toString())
                UiEvent.Error(ErrorType.GetToken.value, ErrorCode.Other.code)
            }
            _uiEvent.postValue(types)
        }
    }

    fun getVideoTrailer() {
        currentJob?.cancel()
        currentJob = null
        val deviceId = VideoManager.getOrCreateUuid(appPreferences)
        currentJob = viewModelScope.launch {
            // Without a current record or videoId, no request is sent and code T002 is posted
            // instead.
            val types = currentRecord?.videoId?.let { id ->
                try {
                    val result = TelasaRequest().getVideoTrailer(id, deviceId)
                    if (result.statusCode == HttpStatusCode.OK) {
                        UiEvent.GetVideoTrailer(result.model)
                    } else {
                        result.model.error?.code?.toString()
                            ?.let { UiEvent.Error(ErrorType.GetVideoTrailer.value, it) }
                            ?: UiEvent.Error(ErrorType.GetVideoTrailer.value, result.statusCode.value.toString())
                    }
                } catch (e: Exception) {
                    LogUtil.d(e.toString())
                    UiEvent.Error(ErrorType.GetVideoTrailer.value, ErrorCode.Other.code)
                }
            } ?: UiEvent.Error(ErrorType.GetVideoTrailer.value, ErrorCode.TrailerEmptyParams.code)
            _uiEvent.postValue(types)
        }
    }

    /**
     * Plays the trailer whose manifest was set: the content becomes a trailer and the screen is
     * told, as after a token, that playback can start (a trailer needs no token).
     */
    fun loadTrailer() {
        // The content type is set to trailer even when the Error branch below is posted.
        contentType = BVOTTContentType.TRAILER
        _uiEvent.postValue(
            if (manifestUrl != null) UiEvent.GetToken
            else UiEvent.Error(ErrorType.GetVideoTrailer.value, ErrorCode.TrailerEmptyParams.code)
        )
    }

    suspend fun saveHistory(record: VideoManager.LocalVideoRecord, position: Float?) {
        record.isLastPlayed = true
        // A NaN or infinite position is not stored, and the record keeps its previous
        // lastPosition.
        position?.takeIf { !it.isNaN() && !it.isInfinite() }?.let {
            record.lastPosition = it
        }
        VideoManager.addToHistory(appPreferences, record)
        historySaved = true
    }

    suspend fun saveHistoryWithPlayPosition(record: VideoManager.LocalVideoRecord, position: Long) {
        // A record without a duration is neither saved nor marked. historySaved stays unchanged.
        val duration = record.duration?.toDouble() ?: return

        record.isLastPlayed = true
        // A position of 30 with a duration of 120 gives 30 / 120 * 100 = 25.0. A duration of 0
        // gives infinity or NaN, which is not stored, but the record is still saved.
        val percent = (position / duration * 100).toFloat()
        if (!percent.isNaN() && !percent.isInfinite()) record.lastPosition = percent
        VideoManager.addToHistory(appPreferences, record)
        historySaved = true
    }

}
