/*
 * Backs the main screen: it builds the side menu state, queues one-off UI events and dialog
 * states, and sends A/B test impressions. loadSideMenu fetches menu data into sideMenuData; it
 * runs on each Remote Config fetch time and each time the side menu A/B state is true.
 * sideMenuUiState combines that data with market app availability, login state and the two unread
 * badges, and rebuilds the menu whenever any of them emits. Screen actions append UiEvent values
 * to the uiEvents list through atomic updates, and dialog requests set dialogState. Fields that
 * the init blocks and their coroutines touch are declared above those blocks, because Kotlin runs
 * initializers and init blocks in source order.
 */
package com.lanretix.smartpass.ui.main

import android.app.Application
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.abtesting.ChangeHomeDailyCardInitialOrderAbTestManager
import com.lanretix.smartpass.abtesting.DailySideMenuFirstViewAbTestManager
import com.lanretix.smartpass.abtesting.MyPageWeatherNaviPanelAbTestManager
import com.lanretix.smartpass.abtesting.WeeklyChanceAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.PersonaMemberStatus
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.SideMenuData
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.push.PushHistoryManager
import com.lanretix.smartpass.repository.FlamingoRepository
import com.lanretix.smartpass.repository.PackageRepository
import com.lanretix.smartpass.repository.PickableCouponRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.repository.WeeklyRepository
import com.lanretix.smartpass.sidemenu.Badge
import com.lanretix.smartpass.sidemenu.Image
import com.lanretix.smartpass.sidemenu.SideMenuRepository
import com.lanretix.smartpass.sidemenu.SideMenuSynapseItem
import com.lanretix.smartpass.sidemenu.SideMenuUiData
import com.lanretix.smartpass.sidemenu.SideMenuUiDataFactory
import com.lanretix.smartpass.sidemenu.toSideMenuSynapseItem
import java.util.Date
import com.lanretix.smartpass.ui.sidemenu.SideMenuUiState
import com.lanretix.smartpass.wallet.WalletInquiryResult
import com.lanretix.smartpass.wallet.WalletManager
import com.lanretix.smartpass.weekly.WeeklyLawsonManager
import com.sybedor.synapse.kddi.android.library.Synapse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Hilt supplies every constructor argument. noticeManager and pushHistoryManager are plain
 * parameters, not fields, so only initializers and init blocks can reach them; the badge flows and
 * the first init block are built from them.
 */
@HiltViewModel
class MainViewModel @Inject internal constructor(
    private val application: Application,
    val appPrefs: AppPreferences,
    private val couponComponent: CouponComponent,
    private val entertainmentManager: EntertainmentManager,
    private val flamingoRepository: FlamingoRepository,
    private val reproManager: ReproManager,
    private val loginManager: LoginManager,
    private val cookieManager: AppCookieManager,
    noticeManager: NoticeManager,
    private val packageRepository: PackageRepository,
    private val pickableCouponRepository: PickableCouponRepository,
    pushHistoryManager: PushHistoryManager,
    private val sideMenuRepository: SideMenuRepository,
    private val sideMenuUiDataFactory: SideMenuUiDataFactory,
    private val walletManager: WalletManager,
    private val weeklyRepository: WeeklyRepository,
    private val weeklyLawsonManager: WeeklyLawsonManager,
    private val timeRepository: TimeRepository,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    val dailySideMenuFirstViewAbTestManager: DailySideMenuFirstViewAbTestManager,
    private val weeklyChanceAbTestManager: WeeklyChanceAbTestManager,
    private val myPageWeatherNaviPanelAbTestManager: MyPageWeatherNaviPanelAbTestManager,
    private val changeHomeDailyCardInitialOrderAbTestManager: ChangeHomeDailyCardInitialOrderAbTestManager,
    val locationPermissionManager: LocationPermissionManager,
) : ViewModel() {
    /**
     * Set once the service list has been requested for the current login. refreshSynapseItems
     * clears it on logout, so the request can run again after the next login.
     */
    private var isSynapseRegistered: Boolean = false

    var isPontaBoostShown: Boolean = false

    /** 位置情報の許可を求めるダイアログを一度出したら true */
    var locationDialogRequested: Boolean = false

    /** ログインが必要になったときに通知する */
    val loginRequest = MutableLiveData<Unit>()

    /**
     * Read from the application-wide analytics component once, when the ViewModel is built; both
     * A/B impression senders below go through it.
     */
    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    val screenVisibleLiveData = MutableLiveData(false)

    /**
     * Pending one-off events, kept as a growing list. Every producer appends with update, whose
     * compare-and-set retry stops two concurrent appends from dropping either one. No method of
     * this class removes entries.
     */
    internal val mutableUiEvents = MutableStateFlow<List<UiEvent>>(emptyList())
    val uiEvents = mutableUiEvents.asStateFlow()

    /**
     * True from the start of a side menu fetch until its result is stored; loadSideMenu checks it
     * so fetches never overlap.
     */
    private var isSideMenuLoading: Boolean = false

    /**
     * Set when loadSideMenu is called during a fetch; any number of such calls collapse into a
     * single refetch.
     */
    private var isSideMenuReloadPending: Boolean = false

    /**
     * Null means loading, because buildSideMenuUiState maps null to SideMenuUiState.Loading. It is
     * declared above the first init block because that block's collector may call loadSideMenu,
     * which writes this flow, while the constructor is still running.
     */
    internal val sideMenuData = MutableStateFlow<ApiResult<SideMenuData>?>(null)

    init {
        // Launched on viewModelScope, so the call is cancelled together with the ViewModel; its
        // Boolean result is not kept.
        viewModelScope.launch {
            // The history is read from preferences as the manager is built; nothing to fetch.
            pushHistoryManager.hasBadge()
        }
        // This collector stays active for the ViewModel's whole life. Each emission either starts
        // a side menu load or, if a fetch is running, marks one as pending.
        viewModelScope.launch {
            // Remote Config の更新ごとにサイドメニューを取得し直す
            firebaseRemoteConfig.fetchTimeFlow.collect {
                loadSideMenu()
            }
        }
        viewModelScope.launch {
            // Runs in its own coroutine so that, if init suspends, it does not delay the other two
            // launches; loadSideMenu later reads the manager's cdnUrl.
            dailySideMenuFirstViewAbTestManager.init()
        }
    }

    /**
     * The dialog to show, or null for none. It is public and mutable, so code outside this class
     * can also set or clear it.
     */
    val dialogState = MutableStateFlow<DialogState?>(null)
    val dialogStateFlow = dialogState.asStateFlow()

    /**
     * Pairs the raw login flag with the member status read from the app-wide login data. The
     * status is null for Boot, Logout and UnknownMemberStatus, and the side menu builds from the
     * status alone, so those cases show the logged-out menu even when the flag is true. Example:
     * Premium with isDowngraded = true gives (isLoggedIn(), Downgrade).
     */
    fun resolveLoginState(): Pair<Boolean, PersonaMemberStatus?> = Pair(
        loginManager.isLoggedIn(),
        when (val loginStatus = AppRepository.workLoginData) {
            is LoginStatus.Boot -> null
            is LoginStatus.Premium -> if (loginStatus.isDowngraded) {
                PersonaMemberStatus.Downgrade
            } else {
                PersonaMemberStatus.Premium
            }

            is LoginStatus.Logout -> null
            is LoginStatus.NonMember -> PersonaMemberStatus.NonMember
            is LoginStatus.Smartpass -> PersonaMemberStatus.Smartpass
            is LoginStatus.UnknownMemberStatus -> null
        }
    )

    /**
     * Appends HideOverlay; it stays in the list next to any earlier events.
     */
    fun hideOverlay() {
        mutableUiEvents.update { it + UiEvent.HideOverlay }
    }

    private val _packageState = MutableStateFlow(packageRepository.isAuMarketAppAvailable())

    /**
     * Seeded from resolveLoginState at construction. Each new pair assigned to it rebuilds the
     * side menu and is fed into the weather panel impression check.
     */
    internal val loginState = MutableStateFlow(resolveLoginState())

    /**
     * Any unread push history gives the small badge. distinctUntilChanged stops repeated identical
     * values from rebuilding the menu.
     */
    private val pushHistoryBadge: Flow<Badge?> =
        pushHistoryManager.unreadFlow.map { hasUnread ->
            if (hasUnread) Badge.Small else null
        }.distinctUntilChanged()

    /**
     * The badge carries the unread count as text, e.g. 3 unread gives Badge.Large("3"); a count of
     * zero or less gives no badge.
     */
    private val noticeBadge: Flow<Badge?> =
        noticeManager.totalUnreadCount.map { count ->
            if (count > 0) {
                Badge.Large("$count")
            } else {
                null
            }
        }.distinctUntilChanged()

    /**
     * Example: calls A, B and C arrive while A's fetch is running. B and C only set the pending
     * flag, and once A's result is stored one more fetch starts, so three calls make two fetches.
     */
    fun loadSideMenu() {
        // Re-entrancy guard: the Remote Config collector and the A/B target collector can both
        // call this, and a call made while a fetch is in flight is deferred. The flag is cleared
        // only after the fetch returns, and a trigger during that time refetches once it does.
        if (isSideMenuLoading) {
            isSideMenuReloadPending = true
            return
        }
        isSideMenuLoading = true

        // Reset cached result before (re-)loading
        sideMenuData.value = null

        // The URL is read when this coroutine runs, not when loadSideMenu was called, so a
        // deferred refetch uses whatever URL the A/B manager holds at that time.
        viewModelScope.launch {
            // AB テストで決まった URL からサイドメニューを取得する
            val cdnUrl = dailySideMenuFirstViewAbTestManager.cdnUrl
            val data = sideMenuRepository.getSideMenuData(cdnUrl)
            // The result is published first. A deferred refetch then resets the value to null, and
            // the menu shows Loading again until that second fetch returns.
            sideMenuData.value = data
            isSideMenuLoading = false
            if (isSideMenuReloadPending) {
                isSideMenuReloadPending = false
                // This recursion stays shallow: the nested call only launches a new coroutine and
                // returns at once.
                loadSideMenu()
            }
        }
    }

    /**
     * Rebuilds the whole menu from the latest value of each of the five sources whenever any one
     * emits. combine waits until every source has emitted once, and the state stays Loading until
     * then. WhileSubscribed(2) stops collecting the sources 2 ms after the last subscriber leaves
     * and restarts on the next subscription; the last value is kept.
     */
    internal val sideMenuUiState: StateFlow<SideMenuUiState> = combine(
        sideMenuData,
        _packageState,
        loginState,
        pushHistoryBadge,
        noticeBadge
    ) { result, isPackageAvailable, pair, pushHistoryBadge, newsListBadge ->
        buildSideMenuUiState(
            result,
            isPackageAvailable,
            pair,
            pushHistoryBadge,
            newsListBadge
        )
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), SideMenuUiState.Loading)

    /**
     * Filled by the callback passed in refreshSynapseItems and emptied on logout; declared above
     * the second init block, which calls refreshSynapseItems at its end.
     */
    private val _synapseItems = MutableStateFlow<List<SideMenuSynapseItem>>(emptyList())
    val synapseItems: StateFlow<List<SideMenuSynapseItem>> = _synapseItems

    /**
     * Runs after every property above it is set, including loginState and _synapseItems, which its
     * collectors and refreshSynapseItems read.
     */
    init {
        viewModelScope.launch {
            // Each true value from the A/B state triggers a side menu load, and false values are
            // dropped. If the Remote Config collector already has a fetch running, this load is
            // deferred until that fetch returns.
            dailySideMenuFirstViewAbTestManager.state
                .filter { it }
                .collect { loadSideMenu() }
        }
        viewModelScope.launch {
            // The combined value is true only when the user is logged in and is a target of the
            // weather panel test. distinctUntilChanged plus filter lets each change from false to
            // true through. Example: logging out and back in passes a second time, and
            // isEventLogged then blocks the second event.
            combine(
                loginState,
                myPageWeatherNaviPanelAbTestManager.state
            ) { loginState, isTarget ->
                loginState.first && isTarget
            }
                .distinctUntilChanged()
                .filter { it }
                .collect {
                    // Reconstructed: the manager has no impression sender of its own, so the
                    // impression goes out as an A/B impression event naming the test and variant,
                    // once per test (isEventLogged is cleared by the manager's init).
                    val manager = myPageWeatherNaviPanelAbTestManager
                    if (!manager.isEventLogged) {
                        manager.isEventLogged = true
                        firebaseEvent.send(FirebaseAnalyticsCustomEvent.AbTestImpression) {
                            eventCategory = "my_page_weather_navi_panel"
                            eventAction = manager.variant.value
                        }
                    }
                }
        }
        viewModelScope.launch {
            // Suspends until the state first becomes true. If it never does, no impression is sent
            // and the coroutine ends with the ViewModel.
            changeHomeDailyCardInitialOrderAbTestManager.state.first { it }
            val manager = changeHomeDailyCardInitialOrderAbTestManager
            // Rechecks the current value after resuming and leaves out the NotTarget variant, so
            // this coroutine sends at most one impression per ViewModel.
            if (manager.state.value &&
                manager.variant != ChangeHomeDailyCardInitialOrderAbTestManager.Variant.NotTarget
            ) {
                // Reconstructed like the weather panel impression above: test name and variant.
                firebaseEvent.send(FirebaseAnalyticsCustomEvent.AbTestImpression) {
                    eventCategory = "change_home_daily_card_initial_order"
                    eventAction = manager.variant.value
                }
            }
        }
        // Called last, so _synapseItems and isSynapseRegistered already hold their initial values.
        refreshSynapseItems()
    }

    /**
     * Read once, on first access, and fixed for the rest of the ViewModel's life; later changes to
     * the test state are not seen.
     */
    val isWeeklyChanceTarget by lazy { weeklyChanceAbTestManager.state.value }

    /**
     * Call this after the login state changes. When logged out, the list is emptied at once. When
     * logged in and not yet registered, the flag is set before the request, so a second call while
     * the request is pending does nothing. The callback then fills the list with one item per
     * service it delivers.
     */
    fun refreshSynapseItems() {
        if (!loginManager.isLoggedIn()) {
            // 未ログイン時は Synapse の項目を出さない
            _synapseItems.value = emptyList()
            isSynapseRegistered = false
            return
        }
        // Registration happens at most once per login. Logging out empties the list and clears
        // this flag, so a later login in the same ViewModel registers again.
        if (isSynapseRegistered) return
        isSynapseRegistered = true

        Synapse.c(application) { services ->
            _synapseItems.value = services.map { toSideMenuSynapseItem(it) }
        }
    }

    /**
     * Appends a web view event for a fixed URL; the optional fields keep their defaults.
     */
    fun showEntertainmentWebView() {
        mutableUiEvents.update {
            it + UiEvent.ShowWebView(
                "https://portal.example/gate/allocate/?ru=aHR0cHM6Ly9lbnRlcnRhaW5tZW50LnBhc3MuYXVvbmUuanAv"
            )
        }
    }

    /**
     * Only records the request in uiEvents; applying the capture mode is left to whatever consumes
     * the events.
     */
    fun changeScreenCaptureMode(isEnable: Boolean) {
        mutableUiEvents.update { it + UiEvent.ChangeScreenCaptureMode(isEnable) }
    }

    /**
     * Like the capture mode request, this only queues an event for the consumer of uiEvents.
     */
    fun changeScreenLight(isLightUp: Boolean) {
        mutableUiEvents.update { it + UiEvent.ChangeScreenLight(isLightUp) }
    }

    /**
     * Opens the already-selected dialog. A null course leaves both the name and the image null,
     * and the selected id is passed through unchanged.
     */
    fun requestOpenPickableCouponAlreadySelectedDialog(
        selectedCourseId: String,
        course: WeeklyLawson.WeeklyLawsonCourse?,
    ) {
        dialogState.value = DialogState.PickableCouponAlreadySelected(
            selectedCourseId,
            course?.title,
            course?.images?.activeImage
        )
    }

    /**
     * Fetches the coupon list first and always opens the complete dialog afterwards. An error, or
     * a response without a complete section, gives a dialog with no image.
     */
    fun requestOpenPickableCouponCompleteDialog() {
        viewModelScope.launch {
            val imageUrl = when (val result = pickableCouponRepository.fetchPickableCoupons()) {
                is ApiResult.Error -> null
                is ApiResult.Success -> result.data.complete?.imageUrl
            }
            dialogState.value = DialogState.PickableCouponComplete(imageUrl)
        }
    }

    /**
     * The event_end_playback date is set exactly once on every path. The campaign profile value is set
     * only when the campaign is reported as one being participated in.
     */
    fun sendCampaignIdIfNecessary() {
        viewModelScope.launch {
            // A missing settings object and a missing campaign id are handled the same way.
            val campaignId = entertainmentManager.getEntertainmentCategorySettings()?.musicPointCampaignId
            if (campaignId == null) {
                reproManager.setDateProfile("event_end_playback", Date())
                return@launch
            }
            // Syncs a one-item list holding the campaign id, then checks whether the returned list
            // contains it. A failed call or a reply without the id skips the segment, but the date
            // is still set below.
            val result = flamingoRepository.syncLists(
                listOf(PontaPassBoost.CampaignId(campaignId)),
                emptyList()
            )
            if (result is ApiResult.Success &&
                result.data.contains(PontaPassBoost.CampaignId(campaignId))
            ) {
                reproManager.setSegment(campaignId.toInt(), "gampla_entm_campaign_id")
            }
            reproManager.setDateProfile("event_end_playback", Date())
        }
    }

    /**
     * When no cached value exists, WeeklyLawson is fetched from the repository. Every failure path
     * emits MoveHome: no data, not visible, no shelves, or no course selected on the first shelf.
     */
    fun showCouponCourseDetail() {
        // Uses the cached weekly data when present; otherwise it fetches the data and converts it
        // through the manager.
        viewModelScope.launch {
            val weeklyLawson = weeklyLawsonManager.weeklyLawson.value ?: run {
                val entity = weeklyRepository.updateWeekly(false)
                if (entity == null) {
                    mutableUiEvents.update { it + UiEvent.MoveHome }
                    return@launch
                }
                weeklyLawsonManager.toWeeklyLawson(entity)
            }
            if (!weeklyLawson.visible) {
                mutableUiEvents.update { it + UiEvent.MoveHome }
                return@launch
            }
            // The first shelf of the list is the one shown.
            val shelf = weeklyLawson.shelves.firstOrNull()
            if (shelf == null) {
                mutableUiEvents.update { it + UiEvent.MoveHome }
                return@launch
            }
            // Looks up the chosen course in the coupon component's selection map, keyed by shelf
            // id. The detail event keeps isSelectedCourse at its default of true.
            val courseId = couponComponent.selectedPickableCoursesState.value[shelf.shelfId]
            if (courseId == null) {
                mutableUiEvents.update { it + UiEvent.MoveHome }
            } else {
                mutableUiEvents.update { it + UiEvent.ShowCouponCourseDetail(shelf.shelfId, courseId) }
            }
        }
    }

    /**
     * Fetches and checks the same way as showCouponCourseDetail, but the selection lookup leads
     * elsewhere: no chosen course opens course selection for the shelf, and a chosen course gives
     * AlreadyPickableCouponSelected.
     */
    fun showCouponCourseSelect() {
        viewModelScope.launch {
            val weeklyLawson = weeklyLawsonManager.weeklyLawson.value ?: run {
                val entity = weeklyRepository.updateWeekly(false)
                if (entity == null) {
                    mutableUiEvents.update { it + UiEvent.MoveHome }
                    return@launch
                }
                weeklyLawsonManager.toWeeklyLawson(entity)
            }
            if (!weeklyLawson.visible) {
                mutableUiEvents.update { it + UiEvent.MoveHome }
                return@launch
            }
            val shelf = weeklyLawson.shelves.firstOrNull()
            if (shelf == null) {
                mutableUiEvents.update { it + UiEvent.MoveHome }
                return@launch
            }
            val courseId = couponComponent.selectedPickableCoursesState.value[shelf.shelfId]
            if (courseId == null) {
                mutableUiEvents.update { it + UiEvent.ShowCouponCourseSelect(shelf.shelfId) }
            } else {
                mutableUiEvents.update {
                    // Finds the course by id in the shelf's course list. If the shelf is missing
                    // from the courses map or no course matches, the event carries a null course.
                    val course = weeklyLawson.courses[shelf.shelfId]
                        ?.firstOrNull { course -> course.courseId == courseId }
                    it + UiEvent.AlreadyPickableCouponSelected(courseId, course)
                }
            }
        }
    }

    fun showPontaBoost() {
        viewModelScope.launch {
            // The inquiry result is wrapped in the event unchanged; nothing here inspects or
            // filters it.
            val walletResult = walletManager.getWalletInquiry(shelfName = "")
            mutableUiEvents.update { it + UiEvent.ShowPontaBoost(walletResult) }
        }
    }

    /**
     * Maps the fetch result to the menu state, and only the member status in pair decides the
     * content. With a status, banners are kept when their target statuses include it, and NotLogin
     * sections are dropped. Without a status, there are no banners and Login sections are dropped.
     * Sections with any other target stay in both cases.
     */
    private fun buildSideMenuUiState(
        result: ApiResult<SideMenuData>?,
        isPackageAvailable: Boolean,
        pair: Pair<Boolean, PersonaMemberStatus?>,
        pushHistoryBadge: Badge?,
        newsListBadge: Badge?,
    ): SideMenuUiState {
        return when (result) {
            null -> SideMenuUiState.Loading

            is ApiResult.Error -> SideMenuUiState.Error(result.exception)

            is ApiResult.Success -> {
                val data = result.data
                val loginStatus = pair.second

                val banners = if (loginStatus != null) {
                    data.banners.filter { it.targetMemberStatuses.contains(loginStatus) }.map {
                        SideMenuUiData.Banner(
                            imageUrl = it.imageUrl,
                            url = it.url,
                            name = it.text
                        )
                    }
                } else {
                    emptyList()
                }

                val sections = if (loginStatus != null) {
                    data.sections.filterNot { sideMenu ->
                        sideMenu.targetLoginStatus == SideMenuData.TargetLoginStatus.NotLogin
                    }
                } else {
                    data.sections.filterNot { sideMenu ->
                        sideMenu.targetLoginStatus == SideMenuData.TargetLoginStatus.Login
                    }
                }

                SideMenuUiState.Success(
                    SideMenuUiData(
                        banners = banners,
                        linkItems = sections.map { section ->
                            SideMenuUiData.LinkItems(
                                title = section.title,
                                items = section.items
                                    .filter {
                                        if (it.url.startsWith("appmarket://")) {
                                            isPackageAvailable
                                        } else {
                                            true
                                        }
                                    }
                                    .map { item ->
                                        // パッケージ未インストール時はマイページの URL を Web 版としてバッジを判定する
                                        val isMyPageUrl =
                                            item.url == "https://portal.example/app/"
                                        // The substituted web URL is used only to pick the badge;
                                        // the LinkItem keeps the original item.url.
                                        val uri = Uri.parse(
                                            if (isMyPageUrl && !isPackageAvailable) {
                                                "https://portal.example/web/"
                                            } else {
                                                item.url
                                            }
                                        )
                                        // Only the push history and news list schemes are tried,
                                        // so every other link gets no badge.
                                        val scheme = sideMenuUiDataFactory.appSchemeParser.parse(
                                            listOf(
                                                SmartpassAppScheme.PushHistoryScheme,
                                                SmartpassAppScheme.NewsListScheme
                                            ),
                                            uri
                                        )
                                        SideMenuUiData.LinkItem(
                                            url = item.url,
                                            image = Image.UrlImage(item.iconUrl),
                                            title = item.text,
                                            badge = when (scheme) {
                                                is SmartpassAppScheme.PushHistoryScheme -> pushHistoryBadge
                                                is SmartpassAppScheme.NewsListScheme -> newsListBadge
                                                else -> null
                                            }
                                        )
                                    }
                            )
                        }
                    )
                )
            }
        }
    }

    inner class DailySideMenuFirstViewAbTest

    /**
     * Dialogs the screen can show. The location dialogs carry no data, and the coupon dialogs
     * carry the nullable name and image passed by the request methods.
     */
    sealed class DialogState {
        data object LocationPermission : DialogState()

        data object LocationPre : DialogState()

        data object LocationPrivacy : DialogState()

        data class PickableCouponAlreadySelected(
            val selectedCourseId: String,
            val courseName: String?,
            val imageUrl: ImageUrl?,
        ) : DialogState()

        data class PickableCouponComplete(
            val imageUrl: ImageUrl?,
        ) : DialogState()
    }

    /**
     * Events appended to uiEvents; the data classes carry what the screen needs, and the data
     * objects carry nothing.
     */
    sealed class UiEvent {
        data class AlreadyPickableCouponSelected(
            val selectedCourseId: String,
            val course: WeeklyLawson.WeeklyLawsonCourse?,
        ) : UiEvent()

        data class ChangeScreenCaptureMode(
            val isEnable: Boolean,
        ) : UiEvent()

        data class ChangeScreenLight(
            val isLightUp: Boolean,
        ) : UiEvent()

        data object CompletePickableCouponSelected : UiEvent()

        data object HideOverlay : UiEvent()

        data object MoveHome : UiEvent()

        data object RequestLocationPermissionDialog : UiEvent()

        /**
         * isSelectedCourse defaults to true, and showCouponCourseDetail relies on that default.
         */
        data class ShowCouponCourseDetail(
            val shelfId: String,
            val courseId: String,
            val isSelectedCourse: Boolean = true,
        ) : UiEvent()

        data class ShowCouponCourseSelect(
            val shelfId: String,
        ) : UiEvent()

        data object ShowLocationPreDialog : UiEvent()

        data object ShowLocationPrivacyDialog : UiEvent()

        data object ShowOverlay : UiEvent()

        data class ShowPontaBoost(
            val walletResult: WalletInquiryResult,
        ) : UiEvent()

        data object ShowRepairSupportEntry : UiEvent()

        /**
         * Only url is required; the page name defaults to null and both flags default to false.
         */
        data class ShowWebView(
            val url: String,
            val gaPageName: String? = null,
            val isFromPush: Boolean = false,
            val isHideRightButton: Boolean = false,
        ) : UiEvent()
    }
}
