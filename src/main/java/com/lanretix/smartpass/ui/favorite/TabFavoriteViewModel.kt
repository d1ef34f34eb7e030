/*
 * Backs the favorites tab. It resolves the user's membership tier, loads favorite coupons, music
 * playlists and video records into separate state flows that the screen collects, and queues
 * one-off screen events in a list. loadMember has to run first, because the loads in init start
 * only when membership changes. Any member tier loads coupons, and only PONTAPASS also loads music
 * and video. Coupon loading fetches the favorites, then works out each coupon's usage, link and
 * display deadline concurrently before sorting and capping the list.
 */
package com.lanretix.smartpass.ui.favorite

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.ContentSemanticsLambda
import com.lanretix.pass.launcher.app.analytics.firebase.FavoriteEventFunction
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ContentsId
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.FavoriteRepository
import com.lanretix.smartpass.repository.PackageRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

@HiltViewModel
class TabFavoriteViewModel @Inject constructor(
    private val application: Application,
    internal val appPrefs: AppPreferences,
    internal val analyticsManager: AnalyticsManager,
    private val couponComponent: CouponComponent,
    private val couponRepository: CouponRepository,
    private val favoriteRepository: FavoriteRepository,
    internal val musicManager: MusicManager,
    private val packageRepository: PackageRepository,
    internal val reproManager: ReproManager
) : ViewModel() {

    companion object

    /**
     * One row of the favorite coupon list. publicEnded keeps the raw server timestamp text that
     * sorting uses, while limitDate holds the formatted display text, or null when parsing
     * returned null.
     */
    data class CouponContents(
        val id: ContentsId,
        val imageUrl: String,
        val outsideLink: Boolean,
        val link: String?,
        val title: String,
        val brand: String,
        val brandId: Int,
        val publicEnded: String,
        val limitDate: String?,
        val used: Boolean
    )

    /**
     * Membership as resolved by loadMember. It stays Initial until loadMember runs, and the init
     * pipelines react only to the Success.Member cases.
     */
    sealed interface MemberState {
        data object Initial : MemberState
        data object Loading : MemberState
        sealed interface Success : MemberState {
            data object NonMember : Success
            data class Member(val memberStatus: MemberStatus) : Success
        }
    }

    enum class MemberStatus {
        PONTAPASS, PONTAPASS_LIGHT
    }

    /**
     * Stays Initial until the first successful favorites fetch. A failed fetch leaves the state
     * unchanged, so the screen keeps whatever it showed before.
     */
    sealed interface CouponState {
        data object Initial : CouponState
        data class Success(val favoriteCoupon: List<CouponContents> = emptyList()) : CouponState
    }

    sealed interface MusicState {
        data object Initial : MusicState
        /**
         * currentSortType is read from preferences at load time, and isOpenSortBottomSheet changes
         * only through setSortBottomSheetOpen.
         */
        data class Success(
            val favoritePlaylists: List<MusicManager.MusicInfo>,
            val historyPlaylists: List<MusicManager.MusicInfo>,
            val currentSortType: MusicManager.FavoriteSortType = MusicManager.FavoriteSortType.PLAY_HISTORY,
            val isOpenSortBottomSheet: Boolean = false
        ) : MusicState
    }

    sealed interface VideoState {
        data object Initial : VideoState
        data class Success(
            val favoritePlaylists: List<VideoManager.LocalVideoRecord>,
            val historyPlaylists: List<VideoManager.LocalVideoRecord>
        ) : VideoState
    }

    /**
     * Events are appended to uiEvents rather than emitted once, so each one stays in the list
     * until the list is replaced from outside this class.
     */
    sealed interface UiEvent {
        data class ShowWebView(val url: String?) : UiEvent
        data class ShowVideoAll(val favoriteCategory: FavoriteCategory) : UiEvent
        data class OpenVideoDetail(val videoRecord: VideoManager.LocalVideoRecord) : UiEvent
        data class ShowMusicAll(val favoriteCategory: FavoriteCategory) : UiEvent
        data class PlayMusic(val id: String) : UiEvent
        data object ConfirmMusicPassApp : UiEvent
        sealed interface DeleteFavoriteCoupon : UiEvent {
            data class Success(val content: CouponContents) : DeleteFavoriteCoupon
            data object Error : DeleteFavoriteCoupon
        }
    }

    data class UiState(
        val isScreenViewTracked: Boolean = false,
        val scrollToTop: Boolean = false
    )

    /**
     * The screen and its click handlers update these states directly; the *Flow views are what the
     * screen collects.
     */
    val uiState = MutableStateFlow(UiState())
    val uiStateFlow: StateFlow<UiState> = uiState.asStateFlow()

    private val _memberStateFlow = MutableStateFlow<MemberState>(MemberState.Initial)
    val memberStateFlow: StateFlow<MemberState> = _memberStateFlow.asStateFlow()

    val couponState = MutableStateFlow<CouponState>(CouponState.Initial)
    val couponStateFlow: StateFlow<CouponState> = couponState.asStateFlow()

    val musicState = MutableStateFlow<MusicState>(MusicState.Initial)
    val musicStateFlow: StateFlow<MusicState> = musicState.asStateFlow()

    private val _videoStateFlow = MutableStateFlow<VideoState>(VideoState.Initial)
    val videoStateFlow: StateFlow<VideoState> = _videoStateFlow.asStateFlow()

    /**
     * Holds the pending events. showWebView and deleteFavoriteCoupon append with update, so
     * concurrent appends do not overwrite each other.
     */
    val uiEvents = MutableStateFlow<List<UiEvent>>(emptyList())
    val uiEventsFlow: StateFlow<List<UiEvent>> = uiEvents.asStateFlow()

    /**
     * Holds the latest coupon load, so a new Member transition cancels any load still running
     * before it starts another. musicJob, videoJob and memberJob below follow the same pattern.
     */
    private var couponJob: Job? = null

    private var musicJob: Job? = null

    private var videoJob: Job? = null

    private var memberJob: Job? = null

    /**
     * Both analytics handles come from the same AnalyticsComponent lookup with the application
     * context.
     */
    internal val firebaseEvent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    private val firebaseUserProperty =
        AnalyticsComponent.getInstance(application).firebaseUserProperty

    init {
        // Maps membership to a flag and lets only a change to true through, so coupons load once
        // per transition into any member tier. Switching between PONTAPASS and PONTAPASS_LIGHT
        // maps to true both times and does not reload.
        memberStateFlow.map {
            it is MemberState.Success.Member
        }.distinctUntilChanged().filter {
            it
        }.onEach {
            couponJob?.cancel()
            couponJob = viewModelScope.launch {
                when (val favoriteContentsRepo = favoriteRepository.getFavorites()) {
                    is ApiResult.Error -> {
                        // do nothing
                    }

                    is ApiResult.Success -> {
                        // The user property and the reproManager segment are set from the full
                        // favorite count, before sorting caps the list at 100.
                        val favoriteContents = favoriteContentsRepo.data
                        // お気に入りクーポン数 ユーザープロパティのカスタム値送信
                        firebaseUserProperty.setFavoriteCouponCount(favoriteContents.size.toString())
                        // Repro セグメント拡張項目 お気に入りしたクーポン数 送信
                        reproManager.setSegment(favoriteContents.size, "favorite_coupon_count")

                        val weeklyCouponContents = couponComponent.weeklyContents
                        // Only favorites whose id is in this set of weekly coupon ids get a status
                        // request, which limits the network calls to that subset.
                        val weeklyCouponIds = weeklyCouponContents.map {
                            it.couponId
                        }.toSet()

                        // Each favorite is processed in its own async child of the launched job,
                        // so the status lookups run concurrently. awaitAll returns the results in
                        // the original order, and cancelling couponJob cancels them all.
                        val contentsList = favoriteContents.map { favoriteContent ->
                            async {
                                // used is true only when the coupon is in the weekly set and its
                                // status call succeeds with lwBarcodeUsed set. A failed call
                                // counts as unused.
                                val used =
                                    if (weeklyCouponIds.contains(favoriteContent.id.value)) {
                                        val couponStatusResult = couponRepository.getCouponStatus(favoriteContent.id.value)
                                        if (couponStatusResult is ApiResult.Success) {
                                            val couponStatus = couponStatusResult.data
                                            couponStatus.lwBarcodeUsed
                                        } else {
                                            false
                                        }
                                    } else {
                                        false
                                    }
                                val outsideLink = favoriteContent.outsideLink
                                // Outside links use the content's android link. Coupons without an
                                // outside link get a built coupon page URL that carries the coupon
                                // id.
                                val link = if (outsideLink) {
                                    val contentLink = favoriteContent.link
                                    val linkUrl = contentLink?.android
                                    // App links fall back to the web URL when the app is not installed
                                    if (contentLink != null && linkUrl != null &&
                                        linkUrl.startsWith("https://service.example/app") &&
                                        !packageRepository.isAuMarketAppAvailable()
                                    ) {
                                        // The ios field is returned as it is and may itself be
                                        // null, which leaves link null.
                                        contentLink.ios
                                    } else {
                                        linkUrl
                                    }
                                } else {
                                    "https://service.example/coupon/${favoriteContent.id.value}?sitemove=smps_mycoupon&fgStatus=true"
                                }
                                // Parses the server's end timestamp using the pattern's date, time
                                // and zone offset fields. A null result skips the deadline text.
                                val publicEndedDate = SimpleDateFormat(
                                    "yyyy-MM-dd'T'HH:mm:ssZZZZZ",
                                    Locale.ENGLISH
                                ).parse(favoriteContent.publicEnded)
                                val limitDate = if (publicEndedDate != null) {
                                    // Formats in the device's default time zone without zero
                                    // padding. For example, month 3, day 5, hour 9 and minute 7
                                    // give the year followed by 3月5日9時7分, and まで is then appended.
                                    val formattedDate = SimpleDateFormat(
                                        "yyyy年M月d日H時m分",
                                        Locale.JAPAN
                                    ).format(publicEndedDate)
                                    // Year 9999 means the end date is not decided yet
                                    if (formattedDate.startsWith("9999")) {
                                        application.getString(R.string.favorite_coupon_limit_to_be_decided)
                                    } else {
                                        formattedDate + "まで"
                                    }
                                } else {
                                    null
                                }
                                CouponContents(
                                    id = favoriteContent.id,
                                    imageUrl = favoriteContent.image,
                                    outsideLink = outsideLink,
                                    link = link,
                                    title = favoriteContent.title,
                                    brand = favoriteContent.brand,
                                    brandId = favoriteContent.brandId,
                                    publicEnded = favoriteContent.publicEnded,
                                    limitDate = limitDate,
                                    used = used
                                )
                            }
                        }.awaitAll()
                        // Replaces the whole state with the sorted copy. Used false sorts before
                        // true, and publicEnded is compared as text, so ISO timestamps with the
                        // same offset order by time. The id breaks ties with the larger value
                        // first: unused coupons with equal publicEnded and ids 5 and 9 come out 9
                        // then 5. Only the first 100 are kept.
                        couponState.value = CouponState.Success(
                            contentsList.toSorted()
                        )
                    }
                }
            }
        }.launchIn(viewModelScope)

        // Music and video are loaded only for PONTAPASS members.
        memberStateFlow.map {
            // Only PONTAPASS passes. For PONTAPASS_LIGHT and non-members, musicState and
            // videoState stay Initial unless loadMusic is called directly.
            it is MemberState.Success.Member && it.memberStatus == MemberStatus.PONTAPASS
        }.distinctUntilChanged().filter {
            it
        }.onEach {
            // loadMusic manages its own job, so only the video load is launched inline here.
            loadMusic()

            videoJob?.cancel()
            videoJob = viewModelScope.launch {
                // Favorites are ordered by FAVORITE_HISTORY and history by LAST_PLAY, and both are
                // read through appPrefs.
                val favoriteRecords = VideoManager.getFavoriteRecordsSorted(
                    appPrefs,
                    VideoManager.VideoSortType.FAVORITE_HISTORY
                )
                val historyRecords = VideoManager.getHistoryRecordsSorted(
                    appPrefs,
                    VideoManager.VideoSortType.LAST_PLAY
                )
                _videoStateFlow.value = VideoState.Success(favoriteRecords, historyRecords)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Checks isPremium before isSmartpass, so a user for whom both report true resolves to
     * PONTAPASS. Setting the same tier again changes nothing downstream, because the state flow
     * and distinctUntilChanged drop repeated values.
     */
    fun loadMember() {
        memberJob?.cancel()
        memberJob = viewModelScope.launch {
            _memberStateFlow.value = when {
                AppRepository.isPremium() -> MemberState.Success.Member(
                    memberStatus = MemberStatus.PONTAPASS
                )
                AppRepository.isSmartpass() -> MemberState.Success.Member(
                    memberStatus = MemberStatus.PONTAPASS_LIGHT
                )
                else -> {
                    MemberState.Success.NonMember
                }
            }
        }
    }

    /**
     * Only a loaded MusicState.Success is changed. Before music has loaded, the call has no
     * effect.
     */
    fun setSortBottomSheetOpen(openSortBottomSheet: Boolean) {
        musicState.update {
            when (it) {
                is MusicState.Success -> it.copy(isOpenSortBottomSheet = openSortBottomSheet)
                else -> it
            }
        }
    }

    /**
     * Each call builds a fresh Success, so currentSortType is re-read from preferences and
     * isOpenSortBottomSheet goes back to false.
     */
    fun loadMusic() {
        musicJob?.cancel()
        musicJob = viewModelScope.launch {
            // musicList holds the favourite playlists and favoriteList the play history.
            val favoritePlaylist = musicManager.musicList
            val historyPlaylist = musicManager.favoriteList
            val favoriteSortType = appPrefs.getFavoriteSortType()
            musicState.value = MusicState.Success(
                favoritePlaylists = favoritePlaylist,
                historyPlaylists = historyPlaylist,
                currentSortType = favoriteSortType
            )
        }
    }

    // 並び替えボトムシートTap Event
    fun sendTapEvent(
        buttonName: String,
        eventLabel: String? = null,
        eventAction: String? = null,
        couponCategory: String? = null
    ) {
        // Passes the arguments with the fixed value 6 to FavoriteEventFunction, which fills in the
        // Tap event's parameters inside the send block.
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            FavoriteEventFunction(
                buttonName,
                6,
                eventLabel,
                eventAction,
                couponCategory
            ).invoke(this)
        }
    }

    fun sendTextLinkTap(textLinkName: String, textLinkLabel: String?) {
        // Sends the same Tap event, but its parameters come from ContentSemanticsLambda with the
        // fixed value 9.
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            ContentSemanticsLambda(
                textLinkName,
                textLinkLabel,
                9
            ).invoke(this)
        }
    }

    /**
     * Appends the event even when url is null, leaving that case to whatever handles ShowWebView.
     */
    fun showWebView(url: String?) {
        uiEvents.update {
            it + UiEvent.ShowWebView(url)
        }
    }

    /**
     * On success only an event is queued, and couponState keeps its list as it is. On error the
     * coupon is restored if it is missing, and an error event is queued.
     */
    fun deleteFavoriteCoupon(coupon: CouponContents) {
        viewModelScope.launch {
            val result = favoriteRepository.removeFavorite(coupon.id.value)
            when (result) {
                is ApiResult.Error -> {
                    // Put the coupon back if it is no longer in the list
                    couponState.update {
                        // Restores the coupon only into a loaded list that no longer contains its
                        // id, so a coupon still present is not duplicated and an Initial state
                        // stays Initial. The result is re-sorted and capped like a fresh load.
                        if (it is CouponState.Success &&
                            it.favoriteCoupon.none { favoriteCoupon ->
                                favoriteCoupon.id == coupon.id
                            }
                        )
                            CouponState.Success(
                                (it.favoriteCoupon + listOf(
                                    coupon
                                )).toSorted()
                            )
                        else
                            it
                    }
                    uiEvents.update {
                        it + UiEvent.DeleteFavoriteCoupon.Error
                    }
                }

                is ApiResult.Success -> {
                    uiEvents.update {
                        it + UiEvent.DeleteFavoriteCoupon.Success(coupon)
                    }
                }
            }
        }
    }

    // Unused coupons first, then by end date, then newest id first; at most 100 entries.
    private fun List<CouponContents>.toSorted(): List<CouponContents> =
        sortedWith(
            compareBy<CouponContents> { it.used }
                .thenBy { it.publicEnded }
                .thenByDescending { it.id.value }
        ).take(100)
}
