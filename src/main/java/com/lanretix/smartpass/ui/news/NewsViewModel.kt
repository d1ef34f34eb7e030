/*
 * Builds the news screen's state by fetching ordinary notices and limited notices and merging the
 * two results into one UiState that the UI observes. load runs both fetches inside viewModelScope,
 * one after the other, and then picks Error, Empty or Success depending on which fetch failed and
 * whether the lists are empty. The limited list comes from one of two repositories, chosen by the
 * NextRYUUZIN feature flag. In both paths each item is turned into a LimitedNotice and marked read
 * from the cached notices in preferences.
 */
package com.lanretix.smartpass.ui.news

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.KddiNotice
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.NextRyuuzinRepository
import com.lanretix.smartpass.repository.NoticeRepository
import com.lanretix.smartpass.repository.RyuuzinRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NewsViewModel @Inject constructor(
    val application: Application,
    private val appPreferences: AppPreferences,
    val noticeManager: NoticeManager,
    val noticeRepository: NoticeRepository,
    private val ryuuzinRepository: RyuuzinRepository,
    private val featureManager: FeatureManager,
    private val nextRyuuzinRepository: NextRyuuzinRepository,
    val analyticsManager: AnalyticsManager,
    val newsAnalytics: NewsAnalytics
) : ViewModel() {
    /** The screen view is logged once per view model. */
    var isScreenViewSent = false

    /**
     * Taken once from the shared AnalyticsComponent for this application when the view model is
     * built.
     */
    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    /**
     * Exposes the mutable flow as a read-only StateFlow, so only this class can change the state.
     */
    val uiState: StateFlow<UiState>
        get() = _uiState

    /**
     * Loading starts as soon as the view model is created, so the state leaves Initial without the
     * UI asking for it.
     */
    init {
        load()
    }

    /** Loads again after an error (the retry button). */
    fun retry() {
        // Goes through the same guard as the first load, so tapping retry while a load is running
        // does nothing.
        load()
    }

    private fun load() {
        // This guard stops overlapping loads: a second call while the state is Loading is ignored,
        // and the state stays Loading until the coroutine sets a result.
        if (_uiState.value !is UiState.Loading) {
            _uiState.value = UiState.Loading
            viewModelScope.launch {
                // Each async is awaited at once, so the limited fetch starts only after the
                // ordinary fetch has finished.
                val deferredNormal = async { fetchNormalNotices() }
                val normalResult = deferredNormal.await()
                val deferredLimited = async { fetchLimitedNotices() }
                val limitedResult = deferredLimited.await()

                _uiState.value = when {
                    // When both fail, only the limited error is shown, with "-1" added. For
                    // example, an InvalidStatus with code 500 gives "500-1", and an exception with
                    // no message gives Error(null).
                    normalResult is NoticeResult.Error && limitedResult is NoticeResult.Error -> {
                        val limitedError = errorMessage(limitedResult.exception)
                        val error = if (limitedError != null) {
                            "$limitedError-1"
                        } else {
                            null
                        }
                        UiState.Error(error)
                    }

                    // Here the ordinary fetch failed but the limited fetch did not. The limited
                    // result is passed as test's first argument.
                    normalResult is NoticeResult.Error -> {
                        test(limitedResult, normalResult)
                    }

                    limitedResult is NoticeResult.Error -> {
                        // This cast holds because fetchNormalNotices returns only Success or
                        // Error. The limited failure is dropped silently, and the ordinary list
                        // alone is shown.
                        val noticeList = (normalResult as NoticeResult.Success).data
                        if (noticeList.isEmpty()) {
                            UiState.Empty
                        } else {
                            UiState.Success(MultiNoticeData(null, noticeList, null))
                        }
                    }

                    else -> {
                        // Each cast matches what its fetch function can return when it does not
                        // fail: Success for ordinary notices and LimitedSuccess for limited ones.
                        val noticeList = (normalResult as NoticeResult.Success).data
                        val limitedNoticeList = (limitedResult as NoticeResult.LimitedSuccess).data
                        if (noticeList.isEmpty() && limitedNoticeList.isEmpty()) {
                            UiState.Empty
                        } else {
                            UiState.Success(MultiNoticeData(null, noticeList, limitedNoticeList))
                        }
                    }
                }
            }
        }
    }

    /**
     * The first parameter receives the limited result and the second the ordinary error. An empty
     * limited list turns into an error screen. Otherwise the limited list is shown along with the
     * message, which ends in "-2" (for example "500-2").
     */
    private fun test(
        normalResult: NoticeResult,
        normalResult1: NoticeResult.Error
    ): UiState {
        val noticeList = (normalResult as NoticeResult.LimitedSuccess).data
        val errorMessage = errorMessage(normalResult1.exception)?.let { "$it-2" }
        if (noticeList.isEmpty()) {
            return UiState.Error(errorMessage)
        }
        return UiState.Success(MultiNoticeData(errorMessage, null, noticeList))
    }

    /**
     * Builds the short code shown on error: the HTTP status code for InvalidStatus, the URL for
     * the request or response cases, and null for any other exception.
     */
    private fun errorMessage(exception: SmartpassApiException): String? = when (exception) {
        is SmartpassApiException.InvalidStatus -> "${exception.code}"
        is SmartpassApiException.InvalidRequest -> exception.url
        is SmartpassApiException.InvalidResponse -> exception.url
        else -> null
    }

    /**
     * A notice counts as read when a cached notice's id2 equals its id and is marked already read.
     * If no cached notice matches, it counts as unread.
     */
    private fun toLimitedNoticeData(list: List<LimitedNotice>): List<LimitedNoticeData> {
        return list.map { notice ->
            LimitedNoticeData(
                limitedNotice = notice,
                isRead = noticeManager.appPreferences.cachedNotices.find { it.id2 == notice.id }?.isAlreadyRead ?: false
            )
        }
    }

    /**
     * All trackers are sent one after the other in a single coroutine. A failure in one call stops
     * the rest.
     */
    fun sendNextRyuuzinTrackersImp(trackersImp: List<String>) {
        viewModelScope.launch {
            trackersImp.forEach { nextRyuuzinRepository.fetchNextRyuuzin(it) }
        }
    }

    private suspend fun fetchNormalNotices(): NoticeResult {
        val noticesResult = noticeRepository.fetchNotices()
        if (noticesResult is ApiResult.Error) {
            return NoticeResult.Error(noticesResult.exception)
        }
        if (noticesResult !is ApiResult.Success) {
            // Only Error and Success are expected. Any other ApiResult throws here inside the load
            // coroutine.
            throw NoWhenBranchMatchedException()
        }
        val notices = noticesResult.data
        val lineType = AppRepository.lineType
        // The time is read once, so every notice is checked for visibility against the same
        // moment.
        val currentTimeMillis = System.currentTimeMillis()

        val filteredList = notices.filter {
            NoticeManager.isNoticeVisible(
                it,
                lineType,
                currentTimeMillis,
                false,
                appPreferences.isPushPermissionAsked
            )
        }
        // sortedByDescending is stable, so notices with equal priority keep the order they had
        // from the API.
        val sortedList = filteredList.sortedByDescending { it.priority }
        return NoticeResult.Success(sortedList.map { notice ->
            val publicStarted = SmartPassApiResource.parse(notice.publicStarted)
                ?.let {
                    // A start time that cannot be parsed or formatted gives an empty string rather
                    // than failing the whole list.
                    try {
                        SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN).format(it)
                    } catch (e: Exception) {
                        ""
                    }
                }
                .orEmpty()
            // KddiNotice items are always shown as read, whatever noticeManager reports.
            val isRead = noticeManager.isRead(notice) || notice is KddiNotice
            NoticeData(notice = notice, time = publicStarted, isRead = isRead)
        })
    }

    private suspend fun fetchLimitedNotices(): NoticeResult {
        if (featureManager.isEnabled(FeatureFlag.NextRYUUZIN)) {
            val nextRyuuzinResult = nextRyuuzinRepository.refreshNextRyuuzin()
            val limitedNotices = when (nextRyuuzinResult) {
                is ApiResult.Error -> return NoticeResult.Error(nextRyuuzinResult.exception)
                is ApiResult.Success -> nextRyuuzinResult.data.list.mapNotNull { item ->
                    val nativeAd = item.native
                    // An item is dropped unless it has native data with a non-empty originId, a
                    // non-empty title and a non-empty click redirect.
                    val nativeData = nativeAd?.takeIf {
                        it.originId.isNotEmpty() &&
                                it.title.isNotEmpty() &&
                                item.tracking.click.rd.isNotEmpty()
                    }
                    val limitedNotice = nativeData?.let {
                        // Only the part before the first underscore is kept, so "ab_12" becomes
                        // "ab" and an id with no underscore stays whole.
                        val originId = nativeData.originId.split("_").first()
                        val trackersImp = listOf(item.tracking.imp.url)
                        LimitedNotice(originId, nativeData.title, item.tracking.click.rd, trackersImp)
                    }
                    limitedNotice
                }
            }
            val pendingTrackers = ArrayList<String>()
            val limitedNoticeData = toLimitedNoticeData(limitedNotices)
            // Nothing is ever added to this list, so no tracker is sent here.
            pendingTrackers.forEach { nextRyuuzinRepository.fetchNextRyuuzin(it) }
            return NoticeResult.LimitedSuccess(limitedNoticeData)
        } else {
            // Without the flag, each result becomes one LimitedNotice for each asset whose id is 1
            // and whose title text is not empty. All of these share the result's orderId, link and
            // trackers, and the lists are then flattened.
            val limitedNoticesResult = ryuuzinRepository.fetchRyuuzin()
            val limitedNotices = when (limitedNoticesResult) {
                is ApiResult.Error -> return NoticeResult.Error(limitedNoticesResult.exception)
                is ApiResult.Success -> limitedNoticesResult.data.results.mapNotNull { result ->
                    val assets = result.native.assets
                        .filter { it.id == 1 && it.title != null }
                        .mapNotNull { asset ->
                            val title = asset.title?.text?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                            val orderId = result.orderId.toString()
                            val link = result.native.link.url
                            // The result-level impression trackers come first, followed by the
                            // native impression trackers.
                            val trackersImp = result.trackers.impressions + result.native.impTrackers
                            LimitedNotice(orderId, title, link, trackersImp)
                        }

                    assets
                }
                    .flatten()
            }
            return NoticeResult.LimitedSuccess(toLimitedNoticeData(limitedNotices))
        }
    }
}
