/*
 * Loads video data through TelasaRequest on viewModelScope and turns each result into a UiEvent
 * published on one LiveData. The state the fetches leave behind (launchArgs, currentVideo,
 * videoList, selectedPlayData) is what later calls read. Call order matters. launchArgs must be
 * set before any fetch except batchQuery and getTelasaMembership. getVideoDetail may turn type 3
 * into 2 and fill seriesId for getVideoSeries. batchQuery names episodes after currentVideo, so it
 * expects the series to be loaded first. Error codes follow one scheme: 1 for a thrown exception,
 * 2 for missing input, otherwise the body's error code or the HTTP status.
 */
package com.lanretix.pass.launcher.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.activity.TabVideoFragment
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.http.video.BatchQuery
import com.lanretix.pass.launcher.http.video.TelasaMembership
import com.lanretix.pass.launcher.http.video.TelasaMembershipStore
import com.lanretix.pass.launcher.http.video.TelasaRequest
import com.lanretix.pass.launcher.http.video.TelasaUpsell
import com.lanretix.pass.launcher.http.video.VideoInfo
import com.lanretix.pass.launcher.http.video.VideoRelated
import com.lanretix.smartpass.preferences.AppPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import io.ktor.http.HttpStatusCode
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class TabVideoViewModel @Inject constructor(
    private val appPrefs: AppPreferences,
    private val cookieManager: AppCookieManager
) : ViewModel() {

    /**
     * Every fetch writes its result here, so a new event replaces the previous one, and an
     * observer that is not active only sees the latest.
     */
    private val uiEvents = MutableLiveData<UiEvent>()
    val uiEventsView: LiveData<UiEvent> get() = uiEvents

    /**
     * Read by most fetches. getVideoDetail rewrites its type and seriesId in place.
     */
    var launchArgs: TabVideoFragment.LaunchArgs? = null

    /**
     * Set by getVideoDetail (type 1) or getVideoSeries, and cleared when either gets a non-OK
     * response. selectPlayData and buildVideoList read it.
     */
    var currentVideo: VideoManager.VideoData? = null
    var selectedPlayData: VideoManager.VideoData? = null
    var videoList: List<VideoManager.VideoData> = listOf()
    private var videoRelated: VideoRelated? = null
    /**
     * Kept from the last OK batch response. buildVideoList reads it, and getVideoRelated falls
     * back to its first item's id.
     */
    private var batchQuery: BatchQuery? = null
    private var telasaUpsell: TelasaUpsell? = null

    /**
     * Resolves the last of launchArgs.targetUrls. On OK the event carries the URL; otherwise it
     * carries the HTTP status, 1 on an exception, or 2 when there is no target URL.
     */
    fun getRedirectUrl(){
        viewModelScope.launch {
            val targetUrl = launchArgs?.targetUrls?.last()
            val event = if(targetUrl != null) {
                try {
                    val request = TelasaRequest()
                    val response = request.getRedirectUrl(targetUrl)
                    if(response.statusCode == HttpStatusCode.OK) {
                        // On OK the response model is cast to String for the URL.
                        UiEvent.GetRedirectUrl(response.model as String, null)
                    } else{
                        UiEvent.GetRedirectUrl(null, response.statusCode.value)
                    }
                }
                catch(ex: Exception) {
                    UiEvent.GetRedirectUrl(null, 1)
                }
            }
            else {
                UiEvent.GetRedirectUrl(null, 2)
            }

            // postValue hands the event to the main thread instead of setting it from the
            // coroutine directly.
            uiEvents.postValue(event)
        }
    }

    fun getTelasaMembership(){
        // The cookie is read on the calling thread before the coroutine starts.
        val cookie = cookieManager.getCookie()
        viewModelScope.launch {
            // The request is made only when the store reports one is needed and a cookie exists. A
            // skipped request posts the same null event as a failure, so observers cannot tell the
            // two apart.
            val event = if(TelasaMembershipStore.getInstance().needRequest() && cookie != null) {
                try {
                    val request = TelasaRequest()
                    val response = request.getTelasaMembership(cookie)
                    // The store is updated before the event is posted, so observers reacting to
                    // the event see the new membership there.
                    TelasaMembershipStore.getInstance().setMembership(response.model as TelasaMembership)
                    UiEvent.GetTelasaMembership(response.model as TelasaMembership)
                }
                catch(ex: Exception) {
                    UiEvent.GetTelasaMembership(null)
                }
            }
            else {
                UiEvent.GetTelasaMembership(null)
            }

            uiEvents.postValue(event)
        }
    }

    /**
     * The DRM type comes from preferences before launch and is sent with the request.
     */
    fun getVideoDetail(){
        val drmType = VideoManager.getDrmType(appPrefs)
        viewModelScope.launch {
            val event = if(launchArgs?.videoId != null) {
                try {
                    val request = TelasaRequest()
                    val response = request.getVideoDetail(launchArgs?.videoId!!, drmType)
                    if(response.statusCode == HttpStatusCode.OK) {
                        // Example: type 3 with seriesIds [42, 7] becomes type 2 with seriesId 42.
                        // A null or empty list makes it type 1.
                        if(launchArgs?.type == 3) {
                            // type3はシリーズIDがあればtype2、なければtype1として扱う
                            response.model.seriesIds?.firstOrNull()?.also {
                                launchArgs?.type = 2
                                launchArgs?.seriesId = it
                            } ?: run {
                                launchArgs?.type = 1
                            }
                        }
                        // Only type 1 builds currentVideo here. updateCurrentVideo then rebuilds
                        // it from its own videoInfo, and selectPlayData(false) picks currentVideo
                        // itself. For type 2, currentVideo is left to getVideoSeries.
                        if(launchArgs?.type == 1) {
                            // typeが1の場合先にcurrentVideoを作成
                            // selectPlayDataするのに参照する
                            currentVideo = VideoManager.createSingleVideoData(appPrefs, response.model)
                            updateCurrentVideo()
                            selectPlayData(false)
                        }
                        UiEvent.GetVideoDetail(response.model, null)
                    } else{
                        // The body's error code wins over the HTTP status. For example, a 404
                        // whose body has no error code reports 404.
                        currentVideo = null
                        response.model.error?.code?.let {
                            UiEvent.GetVideoDetail(null, it)
                        } ?: run {
                            UiEvent.GetVideoDetail(null, response.statusCode.value)
                        }
                    }
                }
                catch(ex: Exception) {
                    UiEvent.GetVideoDetail(null, 1)
                }
            }
            else {
                UiEvent.GetVideoDetail(null, 2)
            }

            uiEvents.postValue(event)
        }
    }

    fun getVideoRelated() {
        val drmType = VideoManager.getDrmType(appPrefs)
        viewModelScope.launch {
            // Without a videoId in launchArgs, batchQuery must have run first, or the event
            // reports 2.
            val videoId = launchArgs?.videoId ?: batchQuery?.items?.firstOrNull()?.videoInfo?.id
            val event = if(videoId != null) {
                try {
                    val request = TelasaRequest()
                    val response = request.getVideoRelated(videoId, drmType)
                    if(response.statusCode == HttpStatusCode.OK) {
                        // Kept from the last OK response and cleared on a non-OK one.
                        videoRelated = response.model
                        UiEvent.GetVideoRelated(response.model, null)
                    } else{
                        videoRelated = null
                        response.model.error?.code?.let {
                            UiEvent.GetVideoRelated(null, it)
                        } ?: run {
                            UiEvent.GetVideoRelated(null, response.statusCode.value)
                        }
                    }
                }
                catch(ex: Exception) {
                    UiEvent.GetVideoRelated(null, 1)
                }
            }
            else {
                UiEvent.GetVideoRelated(null, 2)
            }

            uiEvents.postValue(event)
        }
    }

    fun getVideoSeries() {
        val drmType = VideoManager.getDrmType(appPrefs)
        viewModelScope.launch {
            // seriesId may have been filled in by getVideoDetail resolving type 3.
            val event = if(launchArgs?.seriesId != null) {
                try {
                    val request = TelasaRequest()
                    val response = request.getVideoSeries(launchArgs?.seriesId!!, drmType)
                    if(response.statusCode == HttpStatusCode.OK) {
                        // Series data replaces currentVideo. It is normalised by
                        // updateCurrentVideo and then used to pick the play data from videoList.
                        currentVideo = VideoManager.createSeriesVideoData(appPrefs, response.model)
                        updateCurrentVideo()
                        selectPlayData(false)
                        UiEvent.GetVideoSeries(response.model, null)
                    } else{
                        currentVideo = null
                        response.model.error?.code?.let {
                            UiEvent.GetVideoSeries(null, it)
                        } ?: run {
                            UiEvent.GetVideoSeries(null, response.statusCode.value)
                        }
                    }
                }
                catch(ex: Exception) {
                    UiEvent.GetVideoSeries(null, 1)
                }
            }
            else {
                UiEvent.GetVideoSeries(null, 2)
            }

            uiEvents.postValue(event)
        }
    }

    /**
     * Unlike the other fetches, this one takes its ids as an argument instead of from launchArgs.
     */
    fun batchQuery(videoIds: List<Int>) {
        val drmType = VideoManager.getDrmType(appPrefs)
        viewModelScope.launch {
            val event = try {
                val request = TelasaRequest()
                val response = request.batchQuery(videoIds, drmType)
                if(response.statusCode == HttpStatusCode.OK) {
                    batchQuery = response.model
                    // videoList must be rebuilt before selectPlayData, since the type-2 selection
                    // searches that list.
                    buildVideoList()
                    selectPlayData(false)
                    UiEvent.GetBatchQuery(response.model, null)
                }
                else {
                    // Only the stored batch is cleared here. videoList keeps whatever the last
                    // successful build produced.
                    batchQuery = null
                    response.model.error?.code?.let {
                        UiEvent.GetBatchQuery(null, it)
                    } ?: run {
                        UiEvent.GetBatchQuery(null, response.statusCode.value)
                    }
                }
            }
            catch(ex: Exception) {
                UiEvent.GetBatchQuery(null, 1)
            }

            // setValue is used here because viewModelScope resumes on the main thread. The event
            // is delivered at once instead of being posted.
            uiEvents.value = event
        }
    }

    /**
     * Items without videoInfo are dropped. For example, three items with one missing videoInfo
     * yield two entries. Each entry also gets currentVideo's id and name, or null for both when no
     * current video is loaded.
     */
    private fun buildVideoList()  {
        videoList = if(batchQuery != null) {
            val videoList = ArrayList<VideoManager.VideoData>()
            batchQuery?.items?.forEach { item ->
                item.videoInfo?.also {
                        videoList.add(
                            VideoManager.createEpisodeVideoData(appPrefs, it,
                                currentVideo?.let {
                                    it.videoInfo.id
                                },
                                currentVideo?.let {
                                    it.videoInfo.name
                                })
                        )
                    }
            }
            videoList
        } else {
            listOf()
        }

    }

    /**
     * The choice depends on currentVideo's info.type: 1 returns currentVideo, 2 searches
     * videoList, and anything else, including no currentVideo, gives null. Status is set on the
     * list entry itself, and earlier markings on other entries are not cleared.
     */
    fun selectPlayData(reselect: Boolean) {
        selectedPlayData = when(currentVideo?.let { it.info.type }){
            1 -> {
                // type1の場合データ作ったときに選択済
                currentVideo
            }
            2 -> {
                // 起動引数で渡されたvideoId
                var playData: VideoManager.VideoData? = launchArgs?.videoId?.let { id ->
                    val data = videoList.find { item -> item.videoInfo.id == id }
                    if(data != null) {
                        data.status = VideoManager.VideoData.SetStatus.RECORD
                        data
                    }
                    else {
                        null
                    }
                }


                // 記録のあるvideoのうち記録日時が最も新しいもの
                if(playData == null || reselect) {
                    // Runs when the launch video is missing or reselect is true, and replaces
                    // playData with its result, even null. Example: A recorded at 10:00, B at
                    // 12:00, C unrecorded gives B, marked RECORD.
                    playData = videoList.filter { item ->
                        item.info.hasRecord == true && item.info.recordedAt != null
                    }.let { filterdList ->
                        filterdList.sortedByDescending { item ->
                            item.info.recordedAt
                        }.firstOrNull()
                    }?.apply {
                        // recordとする
                        this.status = VideoManager.VideoData.SetStatus.RECORD
                    }
                }

                // 再生可能なものから
                if(playData == null) {
                    // With no recorded entry, the first playable video is chosen and marked
                    // NODATA.
                    playData = videoList.firstOrNull { item ->
                        item.videoInfo.canPlayVideo()
                    }?.apply {
                        this.status = VideoManager.VideoData.SetStatus.NODATA
                    }
                }

                // ある中で一番頭
                if(playData == null) {
                    // Last resort is the first entry of any kind. An empty videoList leaves the
                    // selection null.
                    playData = videoList.firstOrNull()?.apply {
                        this.status = VideoManager.VideoData.SetStatus.NODATA
                    }
                }
                playData
            }
            else -> null
        }
    }

    private fun updateCurrentVideo() {
        // Rebuilds currentVideo from its own videoInfo with the factory matching its type. Any
        // other type, or a null currentVideo, results in null.
        currentVideo = when(currentVideo?.let { it.info.type }) {
            1 -> VideoManager.createSingleVideoData(appPrefs, currentVideo?.videoInfo!!)
            2 -> VideoManager.createSeriesVideoData(appPrefs, currentVideo?.videoInfo!!)
            else -> null
        }
    }

    /**
     * Each fetch has its own event type. errorCode is null on success, and GetTelasaMembership
     * carries no code at all.
     */
    sealed interface UiEvent {
        data class GetVideoDetail(
            val response: VideoInfo?,
            val errorCode: Int?
        ) : UiEvent

        data class GetVideoRelated(
            val response: VideoRelated?,
            val errorCode: Int?
        ) : UiEvent

        data class GetVideoSeries(
            val response: VideoInfo?,
            val errorCode: Int?
        ) : UiEvent

        data class GetBatchQuery(
            val response: BatchQuery?,
            val errorCode: Int?
        ) : UiEvent

        data class GetTelasaMembership(
            val response: TelasaMembership?
        ) : UiEvent

        data class GetRedirectUrl(
            val redirectUrl: String?,
            val errorCode: Int?
        ) : UiEvent

    }
}
