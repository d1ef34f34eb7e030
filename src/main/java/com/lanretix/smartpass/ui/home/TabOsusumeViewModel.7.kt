package com.lanretix.smartpass.ui.home

import androidx.compose.material3.r1
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.abtesting.GlobalNavigationMenuAbTestManager
import com.lanretix.smartpass.abtesting.HomeGachaAbTestManager
import com.lanretix.smartpass.abtesting.HomeShelfSortAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostEventHandler
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.daily.DailyContentsManager
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.location.GeocodingService
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.HomeTitleRepository
import com.lanretix.smartpass.repository.PontaPassPremiumDealRepository
import com.lanretix.smartpass.repository.RyuuzinRepository
import com.lanretix.smartpass.ui.home.aichat.AiChatPontaFabUiState
import com.lanretix.smartpass.ui.home.anshin.HomeAnshinManager
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentAnalytics
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentContentItem
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentShelfItem
import com.lanretix.smartpass.ui.home.entertainment.FrameAnalyticsParamsSetter
import com.lanretix.smartpass.ui.home.entertainment.FrameAnalyticsSender
import com.lanretix.smartpass.ui.home.ponta.PontaDataSet
import com.lanretix.smartpass.ui.home.ponta.PontaDialogCallbackFunction
import com.lanretix.smartpass.ui.home.ponta.PontaHomeLambdaDispatcher
import com.lanretix.smartpass.ui.home.ponta.PontaPointNotLinkedBottomSheetAnalytics
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import com.lanretix.smartpass.ui.home.ponta.PontaState
import com.lanretix.smartpass.ui.home.promotion.PromotionStateManager
import com.lanretix.smartpass.weekly.WeeklyLawsonManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.collections.IndexedValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

@HiltViewModel
class TabOsusumeViewModel @Inject constructor(
    val appPreferences: AppPreferences,
    val entertainmentManager: EntertainmentManager,
    val ryuuzinRepository: RyuuzinRepository,
    val promotionStateManager: PromotionStateManager,
    val homeTitleRepository: HomeTitleRepository,
    val pontaPassPremiumDealRepository: PontaPassPremiumDealRepository,
    val homeAnshinManager: HomeAnshinManager,
    val featureManager: FeatureManager,
    val weeklyLawsonManager: WeeklyLawsonManager,
    val geocodingService: GeocodingService,
    val pontaPassBoostAbTestManager: PontaPassBoostAbTestManager,
    val homeShelfSortAbTestManager: HomeShelfSortAbTestManager,
    val homeGachaAbTestManager: HomeGachaAbTestManager,
    val globalNavigationMenuAbTestManager: GlobalNavigationMenuAbTestManager,
    val dailyContentsManager: DailyContentsManager,
    val entertainmentAnalytics: EntertainmentAnalytics,
    val pontaShelfAnalytics: PontaShelfAnalytics,
    val pontaPointNotLinkedBottomSheetAnalytics: PontaPointNotLinkedBottomSheetAnalytics,
    val homeImpressionAnalytics: HomeImpressionAnalytics,
) : ViewModel() {

    /**
     * Indexed by itemPosition - 1 in updateShelfItemData.
     */
    val mutableItemList = arrayListOf<MutableStateFlow<EntertainmentState>>()

    val entertainmentEventLiveData: MutableLiveData<EntertainmentEvent>

    val mutableNoticeState: MutableStateFlow<NoticeState>
    val noticeState: StateFlow<NoticeState>

    val mutableLimitedNoticeState: MutableStateFlow<LimitedNoticeState>

    val pontaStateEventState: MutableStateFlow<PontaStateEvent>

    val mutableWeeklyShelfState: MutableStateFlow<WeeklyShelfState>
    val weeklyShelfState: StateFlow<WeeklyShelfState>

    // 進捗監視の対象となるジョブキュー
    val jobQueue = ConcurrentLinkedQueue<Job>()
    /**
     * True while a monitor coroutine runs; see progressStartMonitoring.
     */
    val busyFlag = AtomicBoolean(false)

    val aiChatPontaFabUiState: StateFlow<AiChatPontaFabUiState>

    fun handleTitleTap(frame: HomeTitleSettings.FrameData) {
        // Without a link URL, nothing is logged and nothing is opened. With one, the tap is logged
        // before postUrl runs.
        frame.titleArea?.title?.linkUrl?.let { url ->
            pontaShelfAnalytics.analyticsSender.send(FirebaseAnalyticsCustomEvent.Tap, PontaDialogCallbackFunction(frame, 2))
            postUrl(url)
        }
    }

    fun onAuPayClicked(
        auPay: PontaState.AuPay,
        frame: HomeTitleSettings.FrameData,
    ) {
        // Each branch logs the tap, then yields the event through run. The result of sendTapEvent
        // is discarded. A StateFlow ignores a value equal to its current one, so the same event
        // assigned twice in a row reaches collectors once.
        pontaStateEventState.value = when (auPay) {
            is PontaState.AuPay.NotLogin -> pontaShelfAnalytics.sendTapEvent("ログイン", "auPAY", frame).run {
                PontaStateEvent.Login
            }

            is PontaState.AuPay.Legal -> pontaShelfAnalytics.sendTapEvent("法人NG", "auPAY", frame).run {
                PontaStateEvent.OpenAuPay
            }

            is PontaState.AuPay.NotAgreed -> pontaShelfAnalytics.sendTapEvent("auPAY_起動", "auPAY_未登録", frame).run {
                PontaStateEvent.OpenAuPay
            }

            is PontaState.AuPay.Agreed -> pontaShelfAnalytics.sendTapEvent("auPAY_起動", "auPAY", frame).run {
                PontaStateEvent.OpenAuPay
            }
        }
    }

    fun onBarcodeClicked(
        barcode: PontaState.Barcode,
        frame: HomeTitleSettings.FrameData,
    ) {
        pontaStateEventState.value = when (barcode) {
            is PontaState.Barcode.NotLogin -> pontaShelfAnalytics.sendTapEvent("ログイン", "Pontaバーコード", frame).run {
                PontaStateEvent.Login
            }

            is PontaState.Barcode.PontaIdNotConnected -> pontaShelfAnalytics.sendTapEvent("Ponta連携_遷移", "Pontaバーコード_未連携", frame).run {
                pontaPointNotLinkedBottomSheetAnalytics.analyticsSender.send(
                    FirebaseAnalyticsCustomEvent.Impression,
                    PontaHomeLambdaDispatcher(4),
                )
                PontaStateEvent.ShowPontaNotConnectedBottomSheet
            }

            is PontaState.Barcode.Legal -> pontaShelfAnalytics.sendTapEvent("法人NG", "Pontaバーコード_未連携", frame).run {
                PontaStateEvent.ShowWebView("https://portal.example/connect?medid=smps&srcid=android_app&serial=0809&HideSkipLink=true")
            }

            is PontaState.Barcode.Data -> pontaShelfAnalytics.sendTapEvent("Pontaバーコード表示", "Pontaバーコード", frame).run {
                PontaStateEvent.ShowPontaCardDialog
            }
        }
    }

    fun onBoostClicked(
        boost: PontaState.Boost,
        frame: HomeTitleSettings.FrameData,
    ) {
        pontaStateEventState.value = when (boost) {
            is PontaState.Boost.Error -> pontaShelfAnalytics.sendTapEvent("更新", "ポイント還元UP", frame).run {
                PontaStateEvent.Refresh
            }

            is PontaState.Boost.ShowBanner -> {
                // Abテスト分析
                val bannerId = boost.bannerInfo.bannerId
                // The A/B tap is recorded before the member-status branch, so it counts taps from
                // every status, including not logged in.
                if (pontaPassBoostAbTestManager.isEnabled) {
                    pontaPassBoostAbTestManager.abTestProvider.abTest.onPontaPassBoostAbTestHomeTap(
                        PontaPassBoostEventHandler(bannerId, pontaPassBoostAbTestManager, 1),
                    )
                }

                when (boost.memberStatus) {
                    is PontaState.Boost.MemberStatus.NotLogin -> {
                        pontaShelfAnalytics.sendTapEvent("ログイン", "ポイント還元UP_${boost.bannerInfo.bannerId}", frame).run {
                            PontaStateEvent.Login
                        }
                    }

                    is PontaState.Boost.MemberStatus.Legal -> {
                        // As above, the tap is logged only for a non-empty URL, while ShowWebView
                        // is emitted either way.
                        if (boost.bannerInfo.url.isNotEmpty()) {
                            pontaShelfAnalytics.sendTapEvent("法人NG", "ポイント還元UP_${boost.bannerInfo.bannerId}", frame)
                        }
                        PontaStateEvent.ShowWebView(boost.bannerInfo.url)
                    }

                    else -> {
                        val entry = boost.directEntry
                        // Builds the tap label from parts joined by "_". For example, bannerId 12
                        // with a LAWSON campaign whose id is 345 gives "ポイント還元UP_12_L_345".
                        // Without a campaignType or a campaignId, only "ポイント還元UP_12" is sent.
                        val label = buildList<Any> {
                            add("ポイント還元UP")
                            add(boost.bannerInfo.bannerId)
                            boost.bannerInfo.campaignType?.let {
                                when (it) {
                                    PontaPassBoost.CampaignType.LAWSON -> "L"
                                    PontaPassBoost.CampaignType.PARTNER -> "P"
                                }
                            }?.let { prefix ->
                                boost.bannerInfo.campaignId?.let { id ->
                                    add(prefix)
                                    add(id)
                                }
                            }
                        }.joinToString("_")

                        // A direct entry takes precedence over the banner URL.
                        if (entry != null) {
                            pontaShelfAnalytics.sendTapEvent("ポイント還元UPエントリーダイアログ_表示", label, frame).run {
                                PontaStateEvent.ShowDirectEntryDialog(entry.campaignId, entry.viewItem)
                            }
                        } else {
                            // The tap is logged only for a non-empty URL, but ShowWebView is
                            // emitted even when the URL is empty.
                            if (boost.bannerInfo.url.isNotEmpty()) {
                                pontaShelfAnalytics.sendTapEvent("ポイント還元UP_遷移", label, frame)
                            }
                            PontaStateEvent.ShowWebView(boost.bannerInfo.url)
                        }
                    }
                }
            }
        }
    }

    fun onPointClicked(
        point: PontaState.Point,
        frame: HomeTitleSettings.FrameData,
    ) {
        pontaStateEventState.value = when (point) {
            is PontaState.Point.NotLogin -> pontaShelfAnalytics.sendTapEvent("ログイン", "Pontaポイント", frame).run {
                PontaStateEvent.Login
            }

            is PontaState.Point.PontaIdNotConnected -> pontaShelfAnalytics.sendTapEvent("Pontaポータル_遷移", "Pontaポイント", frame).run {
                PontaStateEvent.ShowWebView("https://portal.example/connect?medid=smps&srcid=android_app&serial=0809&HideSkipLink=true")
            }

            is PontaState.Point.Legal -> pontaShelfAnalytics.sendTapEvent("法人NG", "Pontaポイント", frame).run {
                PontaStateEvent.ShowWebView("https://portal.example/connect?medid=smps&srcid=android_app&serial=0809&HideSkipLink=true")
            }

            is PontaState.Point.Data -> {
                // When no value is stored, the function returns without logging or changing the
                // event state.
                PontaDataSet.getPontaPointBarValue(appPreferences)?.let { url ->
                    if (url.isNotEmpty()) {
                        pontaShelfAnalytics.sendTapEvent("Pontaポータル_遷移", "Pontaポイント", frame)
                    }
                    PontaStateEvent.ShowWebView(url)
                } ?: return
            }

            is PontaState.Point.Error,
            PontaState.Point.Invalid,
            -> pontaShelfAnalytics.sendTapEvent("更新", "Pontaポイント", frame).run {
                PontaStateEvent.Refresh
            }

            else -> return
        }
    }

    fun onPointExchangeClicked(
        pointExchange: PontaState.PointExchange,
        frame: HomeTitleSettings.FrameData,
    ) {
        pontaStateEventState.value = when (pointExchange) {
            is PontaState.PointExchange.Error -> pontaShelfAnalytics.sendTapEvent("更新", "ポイント交換所", frame).run {
                PontaStateEvent.Refresh
            }

            is PontaState.PointExchange.ShowCreative -> {
                // The tap is logged only for a non-empty URL, but the web view event is set either
                // way.
                if (pointExchange.creativeBanner.banner.url.isNotEmpty()) {
                    pontaShelfAnalytics.sendTapEvent("ポイント交換所_遷移", "ポイント交換所", frame)
                }
                PontaStateEvent.ShowWebView(pointExchange.creativeBanner.banner.url)
            }

            is PontaState.PointExchange.ShowDefault -> {
                if (pointExchange.defaultBanner.url.isNotEmpty()) {
                    pontaShelfAnalytics.sendTapEvent("ポイント交換所_遷移", "ポイント交換所", frame)
                }
                PontaStateEvent.ShowWebView(pointExchange.defaultBanner.url)
            }
        }
    }

    fun onShelfContentClicked(
        headerTitle: String,
        shelfIndex: Int,
        shelf: EntertainmentShelfItem,
        indexedValue: IndexedValue<EntertainmentContentItem>,
    ) {
        val contentIndex = indexedValue.index
        val content = indexedValue.value
        // Shelf and content positions are sent 1-based, so the first content of a shelf with index
        // 0 is reported as shelf 1, content 1. The tap is logged even when the content has no URL.
        entertainmentAnalytics.analyticsSender.send(
            FirebaseAnalyticsCustomEvent.Tap,
            FrameAnalyticsSender(headerTitle, shelf.title, shelf.id, shelf.index + 1, contentIndex + 1, content.id, content.title, shelfIndex),
        )
        // An empty URL posts no event.
        content.url.takeIf { it.isNotEmpty() }?.let {
            EntertainmentEvent.ShowWebView(it)
        }?.let { entertainmentEventLiveData.postValue(it) }
    }

    fun onShelfHeaderClicked(
        shelfIndex: Int,
        headerTitle: String,
        headerLinkUrl: String,
    ) {
        entertainmentAnalytics.analyticsSender.send(
            FirebaseAnalyticsCustomEvent.Tap,
            FrameAnalyticsParamsSetter(headerTitle, shelfIndex, 0),
        )
        // Posted regardless of whether headerLinkUrl is empty. postValue lets this be called off
        // the main thread.
        entertainmentEventLiveData.postValue(EntertainmentEvent.ShowWebView(headerLinkUrl))
    }

    /**
     * itemPosition is 1-based: position 1 maps to mutableItemList[0], and 0 or a position past the
     * end throws. States not yet Success, and a shelfId not found, leave everything unchanged.
     */
    fun updateShelfItemData(
        itemPosition: Int,
        shelfId: Int,
    ) {
        // 更新対象の状態を取得する (itemPositionは1始まり)
        val targetViewModel = mutableItemList[itemPosition - 1]

        // 読み込み済みの場合のみ更新する
        val success = targetViewModel.value as? EntertainmentState.Success ?: return
        val shelfData = success.shelfData
        val index = shelfData.indexOfFirst { it.id == shelfId }
        // indexOfFirst returns -1 when no shelf has this id.
        if (index >= 0) {
            val shelfData = shelfData[index]
            shelfData.update(entertainmentManager, r1(targetViewModel, success, index, shelfData))
        }
    }

    fun onFrameImpression(frameData: HomeTitleSettings.FrameDataInterface) {
        homeImpressionAnalytics.analyticsSender.send(
            FirebaseAnalyticsCustomEvent.Impression,
            HomeLambdaDispatcher(frameData, 2),
        )
    }

    /**
     * Registers a job for progress monitoring. The lock makes the enqueue and the check of
     * busyFlag one step, so two callers can never both start a monitor coroutine.
     */
    fun progressStartMonitoring(job: Job) {
        synchronized(this) {
            jobQueue.add(job)
            job.invokeOnCompletion(HomeLambdaDispatcher(this, 0))
            // Only the caller that flips busyFlag from false to true starts the monitor. Later
            // callers just enqueue, and the running loop picks their jobs up.
            if (busyFlag.compareAndSet(false, true)) {
                // 進捗監視コルーチン起動
                viewModelScope.launch {
                    // 登録済みのジョブがすべて完了するまで待つ
                    while (jobQueue.isNotEmpty()) {
                        // Joins a snapshot rather than the live queue, because jobs may be added
                        // while waiting. The outer while repeats until no job is left.
                        jobQueue.toList().joinAll()
                        // Drops only the finished jobs, so jobs added during joinAll stay for the
                        // next pass.
                        jobQueue.removeAll { it.isCompleted }
                    }
                    // Cleared only after the queue was seen empty, so the next registration starts
                    // a new monitor.
                    busyFlag.set(false)
                }
            }
        }
    }
}
