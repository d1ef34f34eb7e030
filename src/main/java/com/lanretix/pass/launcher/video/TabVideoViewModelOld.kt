/*
 * Loads video information for a video tab and turns it into the entry that should play and into
 * one-shot UI events. Each public fetch method runs in viewModelScope, stores what it got in the
 * public fields below and emits a UiEvent carrying either the response or an error code. Error
 * codes follow one scheme: a server error code or the HTTP status on a non-OK reply, 1 when the
 * call threw, and 2 when no id was available. launchArgs must be set before the fetches that read
 * it. getVideoDetail may rewrite its type and seriesId. playData, videoDataList and currentData
 * feed into each other, so the order of calls matters.
 */
package com.lanretix.pass.launcher.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.common.VideoManager.LaunchArgs
import com.lanretix.pass.launcher.common.VideoManager.VideoData
import com.lanretix.pass.launcher.common.VideoManager.VideoData.SetStatus
import com.lanretix.pass.launcher.http.video.BatchQuery
import com.lanretix.pass.launcher.http.video.TelasaRequest
import com.lanretix.pass.launcher.http.video.VideoInfo
import com.lanretix.pass.launcher.http.video.VideoRelated
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.TelasaUpsell
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.RedirectRepository
import com.lanretix.smartpass.repository.RhombusRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import io.ktor.http.HttpStatusCode

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class TabVideoViewModelOld @Inject constructor(
    private val appPrefs: AppPreferences,
    private val redirectRepository: RedirectRepository,
    private val rhombusRepository: RhombusRepository
) : ViewModel() {

    /**
     * The mutable source stays private; observers only get the read-only view in events.
     */
    private val uiEvents = MutableLiveData<UiEvent>()
    val events: LiveData<UiEvent> = uiEvents

    sealed interface UiEvent {
        /**
         * In every event, exactly one of the response and errorCode is non-null.
         */
        data class GetVideoDetail(val response: VideoInfo?, val errorCode: Int?): UiEvent
        data class GetVideoRelated(val response: VideoRelated?, val errorCode: Int?): UiEvent
        data class GetVideoSeries(val response: VideoInfo?, val errorCode: Int?): UiEvent
        data class GetBatchQuery(val response: BatchQuery?, val errorCode: Int?): UiEvent
        data class GetRedirectUrl(val redirectUrl: String?, val errorCode: Int?): UiEvent
        data class GetTelasaMembership(val isMember: Boolean): UiEvent
    }

    /**
     * The fetch methods read this, and getVideoDetail may change its type and seriesId in place.
     */
    var launchArgs: LaunchArgs? = null
    /**
     * This is the loaded video or series record, while currentData is the entry picked from it for
     * playback by selectPlayData.
     */
    var playData: VideoData? = null
    var currentData: VideoData? = null

    /**
     * This is rebuilt from batchQuery by buildVideoDataList and is the pool that selectPlayData
     * chooses type 2 entries from.
     */
    var videoDataList: List<VideoData> = emptyList()
    var videoRelated: VideoRelated? = null
    var batchQuery: BatchQuery? = null

    var telasaUpsell: TelasaUpsell? = null

    fun batchQuery(videoIds: List<Int>) {
        // The device id is resolved before launching, so every request in this call sends the same
        // id.
        val deviceId = VideoManager.getOrCreateUuid(appPrefs)
        viewModelScope.launch {
            val result = try {
                val response = TelasaRequest().batchQuery(videoIds, deviceId)
                if (response.statusCode == HttpStatusCode.OK) {
                    val result = UiEvent.GetBatchQuery(response.model, null)
                    batchQuery = response.model
                    // The list must be rebuilt before selection, because selectPlayData searches
                    // videoDataList.
                    buildVideoDataList()
                    selectPlayData()
                    result
                } else {
                    // Only batchQuery is cleared on failure, so videoDataList keeps whatever the
                    // last successful call built.
                    batchQuery = null
                    UiEvent.GetBatchQuery(null, response.model.error?.code ?: response.statusCode.value)
                }
            } catch (e: Exception) {
                UiEvent.GetBatchQuery(null, 1)
            }
            // This sets the value directly rather than posting it, relying on viewModelScope
            // running on the main thread.
            uiEvents.value = result
        }
    }

    fun getRedirectUrl() {
        viewModelScope.launch {
            // The last entry of targetUrls is the one resolved.
            val videoId = launchArgs?.targetUrls?.last()
            if (videoId != null) {
                val res = redirectRepository.resolveRedirect(videoId)
                val result = when(res) {
                    is ApiResult.Success -> UiEvent.GetRedirectUrl(res.data, null)
                    is ApiResult.Error -> {
                        val exception = res.exception
                        // Only an InvalidStatus failure carries a status code; every other failure
                        // becomes code 1.
                        val errorCode = if (exception is SmartpassApiException.InvalidStatus) {
                            exception.code
                        } else 1
                        UiEvent.GetRedirectUrl(null, errorCode)
                    }
                }
                uiEvents.postValue(result)
            } else {
                // Code 2 means there was nothing to resolve.
                uiEvents.postValue(UiEvent.GetRedirectUrl(null, 2))
            }
        }
    }

    fun getTelasaMembership() {
        viewModelScope.launch {
            val res = rhombusRepository.fetchRhombus()
            // A failed fetch is treated as not a member rather than reported as an error.
            val isMember = when(res) {
                is ApiResult.Success -> res.data.isMember
                is ApiResult.Error -> false
            }
            uiEvents.postValue(UiEvent.GetTelasaMembership(isMember))
        }
    }

    fun getVideoDetail() {
        val deviceId = VideoManager.getOrCreateUuid(appPrefs)
        viewModelScope.launch {
            val videoId = launchArgs?.videoId

            if (videoId != null) {
                val event = try {
                    val response = TelasaRequest().getVideoDetail(videoId, deviceId)
                    if (response.statusCode == HttpStatusCode.OK) {
                        // Launch type 3 becomes type 2 with the video's first series id, or type 1 without one
                        if (launchArgs?.type == 3) {
                            // The `.let` runs even when the list is empty or missing, so the null
                            // branch below covers both cases.
                            response.model.seriesIds?.firstOrNull().let { seriesId ->
                                if (seriesId != null) {
                                    launchArgs?.type = 2
                                    launchArgs?.seriesId = seriesId
                                } else {
                                    launchArgs?.type = 1
                                }
                            }
                        }

                        // This also matches a type 3 launch that was just turned into type 1. A
                        // type 2 launch leaves playData untouched here.
                        if (launchArgs?.type == 1) {
                            playData = VideoManager.getOrCreateVideoDataById(appPrefs, response.model)
                            // convertPlayData re-resolves the record by its stored type before
                            // selectPlayData reads it.
                            convertPlayData()
                            selectPlayData()
                        }

                        UiEvent.GetVideoDetail(response.model, null)
                    } else {
                        playData = null
                        UiEvent.GetVideoDetail(null, response.model.error?.code ?: response.statusCode.value)
                    }
                } catch (e: Exception) {
                    UiEvent.GetVideoDetail(null, 1)
                }
                uiEvents.postValue(event)
            } else {
                uiEvents.postValue(UiEvent.GetVideoDetail(null, 2))
            }
        }
    }

    fun getVideoRelated() {
        val deviceId = VideoManager.getOrCreateUuid(appPrefs)
        viewModelScope.launch {
            val videoId = launchArgs?.videoId
            // Without a launch video id, this falls back to the first batch item's video, so it
            // depends on batchQuery having run.
            val id = videoId ?: batchQuery?.items?.firstOrNull()?.videoInfo?.id

            if (id != null) {
                val result = try {
                    val response = TelasaRequest().getVideoRelated(id, deviceId)
                    if (response.statusCode == HttpStatusCode.OK) {
                        videoRelated = response.model
                        UiEvent.GetVideoRelated(response.model, null)
                    } else {
                        videoRelated = null
                        UiEvent.GetVideoRelated(null, response.model.error?.code ?: response.statusCode.value)
                    }
                } catch (e: Exception) {
                    UiEvent.GetVideoRelated(null, 1)
                }
                uiEvents.postValue(result)
            } else {
                uiEvents.postValue(UiEvent.GetVideoRelated(null, 2))
            }
        }
    }

    fun getVideoSeries() {
        val deviceId = VideoManager.getOrCreateUuid(appPrefs)
        viewModelScope.launch {
            val seriesId = launchArgs?.seriesId

            if (seriesId != null) {
                val result = try {
                    val response = TelasaRequest().getVideoSeries(seriesId, deviceId)
                    if (response.statusCode == HttpStatusCode.OK) {
                        // This replaces any playData set earlier by getVideoDetail.
                        playData = VideoManager.getOrCreateSeriesData(appPrefs, response.model)
                        convertPlayData()
                        selectPlayData()
                        UiEvent.GetVideoSeries(response.model, null)
                    } else {
                        playData = null
                        UiEvent.GetVideoSeries(null, response.model.error?.code ?: response.statusCode.value)
                    }
                } catch (e: Exception) {
                    UiEvent.GetVideoSeries(null, 1)
                }
                uiEvents.postValue(result)
            } else {
                uiEvents.postValue(UiEvent.GetVideoSeries(null, 2))
            }
        }
    }

    fun selectPlayData(
        isReplay: Boolean = false
    ) {
        // The record type decides the result: type 1 plays the record itself, type 2 picks an
        // entry from videoDataList, and anything else gives null.
        val data = playData
        currentData = if (data == null) {
            null
        } else if (data.localRecord.type == 1) {
            data
        } else if (data.localRecord.type == 2) {
            // Prefer the requested video, then the latest watched one, then the first playable one
            val targetId = launchArgs?.videoId

            // A matching entry is marked RECORD whenever it is found, even on replay.
            val latestVideoInfo = targetId?.let { id ->
                videoDataList.firstOrNull({ it.videoInfo.id == id })
            }.also {
                it?.status = SetStatus.RECORD
            }

            // On replay the requested video is skipped, so playback resumes from history instead.
            val watchedData = if (latestVideoInfo != null && !isReplay) {
                latestVideoInfo
            } else {
                // Only entries in the play history that carry a play time count. The newest play
                // wins.
                videoDataList.filter {
                    // For example, entries played at 10:00 and 12:00 sort to the 12:00 one first,
                    // and an entry with a null time never qualifies.
                    it.localRecord.isLastPlayed == true && it.localRecord.lastPlayDateTime != null
                }.sortedByDescending {
                    it.localRecord.lastPlayDateTime
                }.firstOrNull().also {
                    it?.status = SetStatus.RECORD
                }
            }

            // The `.also` binds only to the firstOrNull fallback, so NODATA marks the first
            // playable entry and never overwrites a RECORD choice.
            val playableData = watchedData ?: videoDataList.firstOrNull {
                it.videoInfo.canPlayVideo()
            }.also {
                it?.status = SetStatus.NODATA
            }

            // If nothing is playable, the first entry is still chosen, and currentData is null
            // only when the list is empty.
            playableData ?: videoDataList.firstOrNull()?.also {
                it.status = SetStatus.NODATA
            }
        } else {
            null
        }
    }

    fun convertPlayData() {
        val data = playData
        // The record is rebuilt through VideoManager by its stored type, and an unknown type
        // clears playData.
        playData = if (data == null) {
            null
        } else if (data.localRecord.type == 1) {
            VideoManager.getOrCreateVideoDataById(appPrefs, data.videoInfo)
        } else if (data.localRecord.type == 2) {
            VideoManager.getOrCreateSeriesData(appPrefs, data.videoInfo)
        } else {
            null
        }
    }

    fun buildVideoDataList() {
        // Items without videoInfo are dropped, and a missing batchQuery or item list gives an
        // empty list. The current playData id and name are passed in, so playData should be set
        // first.
        videoDataList = batchQuery?.items?.mapNotNull { batchQueryItem ->
            batchQueryItem.videoInfo?.let { videoInfo ->
                VideoManager.getOrCreateVideoData(appPrefs, videoInfo, playData?.videoInfo?.id, playData?.videoInfo?.name)
            }
        } ?: emptyList()
    }
}
