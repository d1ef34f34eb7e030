package com.lanretix.smartpass.ui.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.http.smartpass.PartnerRepository
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.home.daily.DailyUpdateTask
import com.lanretix.smartpass.abtesting.GlobalNavigationMenuAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.BannerType
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.filterCoursesByMemberType
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.AiChatRepository
import com.lanretix.smartpass.repository.BannerRepository
import com.lanretix.smartpass.repository.CampaignBannerRepository
import com.lanretix.smartpass.repository.GlobalNavigationRepository
import com.lanretix.smartpass.repository.MaintenanceRepository
import com.lanretix.smartpass.repository.NextRyuuzinRepository
import com.lanretix.smartpass.repository.NoticeRepository
import com.lanretix.smartpass.repository.RecommendationsRepository
import com.lanretix.smartpass.repository.RotationBannerPositionRepository
import com.lanretix.smartpass.repository.RyuuzinRepository
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class TabOsusumeViewModel @Inject constructor(
    private val application: Application,
    private val appPreferences: AppPreferences,
    private val bannerRepository: BannerRepository,
    private val aiChatRepository: AiChatRepository,
    private val campaignBannerRepository: CampaignBannerRepository,
    private val entertainmentManager: EntertainmentManager,
    private val noticeManager: NoticeManager,
    private val noticeRepository: NoticeRepository,
    private val partnerRepository: PartnerRepository,
    private val recommendationsRepository: RecommendationsRepository,
    private val loginManager: LoginManager,
    private val walletManager: WalletManager,
    private val dailyUpdateTask: DailyUpdateTask,
    private val globalNavigationRepository: GlobalNavigationRepository,
    private val ryuuzinRepository: RyuuzinRepository,
    private val nextRyuuzinRepository: NextRyuuzinRepository,
    private val rotationBannerPositionRepository: RotationBannerPositionRepository,
    private val couponComponent: CouponComponent,
    private val maintenanceRepository: MaintenanceRepository,
    val globalNavigationMenuAbTestManager: GlobalNavigationMenuAbTestManager,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
) : ViewModel() {

    private val limitedNoticeState = MutableStateFlow<LimitedNoticeState>(LimitedNoticeState.Loading)

    // PontaPointState Resources
    private val pontaPointState: StateFlow<PontaPointUiState> =
        MutableStateFlow<PontaPointUiState>(PontaPointUiState.Loading)

    private val stateLiveData = MutableLiveData<Any?>()

    // WeeklyShelfState Resources
    val weeklyShelfState2: StateFlow<WeeklyShelfState> =
        MutableStateFlow<WeeklyShelfState>(WeeklyShelfState.Loading)

    // HomeAnshinState Resources
    val homeAnshinUiState2: StateFlow<HomeAnshinUiState> =
        MutableStateFlow<HomeAnshinUiState>(HomeAnshinUiState.LoggedOut)

    private val clickCountProperty = ClickCountProperty()

    /**
     * 指定した種別のフレームデータを取得する
     */
    private fun ApiResult<HomeTitleSettings>.findFrameData(frameType: HomeTitleSettings.FrameType): HomeTitleSettings.FrameData? {
        // Any non-Success result gives null. When several frames share the type, the first one
        // wins.
        return (this as? ApiResult.Success<HomeTitleSettings>)?.data
            ?.frames
            ?.firstOrNull { it.frameType == frameType }
    }

    // 4文字を超える場合は先頭3文字に省略記号を付ける
    private fun abbreviateTitle(): String? {
        // An empty nickname gives null. A 4-character name is kept as is, and "abcde" becomes
        // "abc…". Length counts UTF-16 units, so a surrogate pair counts as two.
        return appPreferences.nickname.ifEmpty { null }?.let {
            if (it.length > 4) {
                it.substring(0, 3) + "…"
            } else {
                it
            }
        }
    }

    private suspend fun getGlobalNavigationMenuPattern(): GlobalNavigationMenuAbTestManager.UiPattern {
        // Remote Config is read only after waiting for the fetch, so the A/B value is not taken
        // from stale defaults.
        val fetchAndActivateComplete = firebaseRemoteConfig.waitForFetchComplete()
        LogUtil.d("TabOsusumeViewModel : $fetchAndActivateComplete")
        // Non-premium users always get BOOK_BG_ENABLE. The manager is not touched for them.
        return if (AppRepository.isPremium()) { // プレミアム会員向けの特別更新
            val manager = globalNavigationMenuAbTestManager
            // When the work login is not Premium, the manager's current pattern and activation
            // state are used unchanged.
            if (AppRepository.getWorkLoginData() is LoginStatus.Premium) {
                val patternValue = Firebase.remoteConfig.getString("global_navigation_menu_ab_android")
                // A value that matches no pattern resets the manager instead of activating it.
                if (GlobalNavigationMenuAbTestManager.UiPattern.entries.any { it.value == patternValue }) {
                    manager.uiPattern = GlobalNavigationMenuAbTestManager.UiPattern.entries
                        .firstOrNull { it.value == patternValue }
                        ?: GlobalNavigationMenuAbTestManager.UiPattern.BOOK_BG_ENABLE
                    manager.isActivated = true
                    manager.applyUiPattern()
                } else {
                    // Remote Config の値がどのパターンにも一致しない
                    manager.resetUiPattern()
                }
            }
            // Activation is reported whenever the manager is active, including activation left
            // from an earlier call.
            if (manager.isActivated) {
                manager.analytics.abTest.onGlobalNavigationMenuAbActivation { }
            }
            manager.uiPattern
        } else {
            GlobalNavigationMenuAbTestManager.UiPattern.BOOK_BG_ENABLE
        }
    }

    /**
     * おすすめバナーの表示順を取得する
     */
    private suspend fun getRotationBannerPositions(): List<String> {
        // On an API error, the fixed order subaru, ryuuzin, repro is used.
        return when (val result = rotationBannerPositionRepository.fetchRotationBannerPosition()) {
            is ApiResult.Success -> result.data.bannerPosition
            is ApiResult.Error -> listOf("subaru", "ryuuzin", "repro")
        }
    }

    /**
     * 週次ローソン棚の表示内容を生成する
     */
    private suspend fun getWeeklyShelf(
        homeTitleSettingsFrame: HomeTitleSettings.FrameData,
        weeklyLawson: WeeklyLawson,
        menuState: MenuState,
        courseShelfMap: Map<String, String>,
    ): List<WeeklyShelfState.Success.Shelf> {
        // A version-up request replaces every shelf. If either image URL is null or empty, the
        // result is an empty list rather than the normal shelves.
        weeklyLawson.needVersionUp?.let { versionUpItem ->
            return if (
                // バージョンアップ要求はイメージURLが空白のときは無効
                !versionUpItem.imageUrl.isNullOrEmpty() && !versionUpItem.imageDarkUrl.isNullOrEmpty()
            ) {
                listOf(
                    WeeklyShelfState.Success.Shelf.VersionUp(
                        needVersionUp = versionUpItem
                    )
                )
            } else {
                emptyList()
            }
        }
        // バージョンアップが要求されていない場合は棚を生成
        return buildList<WeeklyShelfState.Success.Shelf> {
            for (shelf in weeklyLawson.shelves) {
                val courseId: String? = courseShelfMap[shelf.shelfId]
                val subtitle = shelf.title?.let { subTitle ->
                    HomeTitleSettings.SubTitleData(
                        imageUrl = null,
                        subtitle = subTitle
                    )
                }
                // A shelf with a course is added only when filtering leaves at least one item.
                if (courseId != null) {
                    // コースが指定されていればコースを参照する
                    val filtered = filterItems(
                        weeklyLawson.courseItems[courseId]
                            ?: emptyList(), menuState
                    )
                    if (filtered.isNotEmpty()) {
                        add(
                            WeeklyShelfState.Success.Shelf.WeeklyItem(
                                subtitle,
                                filtered
                            )
                        )
                    }
                } else {
                    // 指定がなければコースパネルを生成する
                    val items = buildList {
                        // The Select panel comes first. The course shelf is added even when no
                        // course passes the filters, leaving Select as its only panel.
                        add(WeeklyShelfState.Success.Shelf.CoursePanel.Select)
                        addAll(
                            weeklyLawson.courses[shelf.shelfId]
                                .orEmpty()
                                .filter {
                                    // ホーム表示対象のコースのみ
                                    it.isVisibleHome
                                }
                                .filterCoursesByMemberType(couponComponent.isNewMember())
                                .map {
                                    WeeklyShelfState.Success.Shelf.CoursePanel.Detail(
                                        it
                                    )
                                }
                        )
                    }
                    add(
                        WeeklyShelfState.Success.Shelf.PickableCourse(
                            subtitle,
                            shelf,
                            items
                        )
                    )
                }
            }

            // 棚に所属しないアイテムはまとめて表示する
            val filteredList = filterItems(weeklyLawson.otherItems, menuState)
            // Items outside any shelf go last and use the frame's subtitle. They are left out when
            // filtering leaves nothing.
            if (filteredList.isNotEmpty()) {
                add(
                    WeeklyShelfState.Success.Shelf.WeeklyItem(
                        homeTitleSettingsFrame.titleArea?.subTitle,
                        filteredList
                    )
                )
            }
        }
    }

    /**
     * Matching ignores case and drops names other than the three known ones. Each position comes
     * from the filtered list, so unknown names take no slot. Banners whose type is not in that
     * list get a null key, and sortedBy places nulls first. The sort is stable, so tied banners
     * keep their input order.
     */
    private fun sortBannersByPosition(bannerPositions: List<String>, banners: ArrayList<BannerType>): List<BannerType> {
        val priorityList: List<BannerType> = bannerPositions.mapNotNull { sortOfBannerTypes ->
            when (sortOfBannerTypes.lowercase()) {
                "subaru" -> BannerType.SUBARU
                "repro" -> BannerType.REPRO
                "ryuuzin" -> BannerType.RYUUZIN
                else -> null
            }
        }

        // If a name repeats, associate keeps its last index. For ["repro", "subaru", "repro"],
        // REPRO gets 2 and SUBARU gets 1, so SUBARU sorts before REPRO.
        val indexMap: Map<BannerType, Int> = priorityList.withIndex().associate { it.value to it.index }

        // bannerPositions の順番で並べ替える
        return banners.sortedBy { indexMap[it] }
    }
}
