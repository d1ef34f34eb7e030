package com.lanretix.smartpass.ui.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.http.smartpass.PartnerRepository
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.BannerType
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.repository.AiChatRepository
import com.lanretix.smartpass.repository.BannerRepository
import com.lanretix.smartpass.repository.CampaignBannerRepository
import com.lanretix.smartpass.repository.MenuRepository
import com.lanretix.smartpass.repository.NextRyuuzinRepository
import com.lanretix.smartpass.repository.RyuuzinRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.ui.home.banner.BannerVisibilityFilter
import com.lanretix.smartpass.ui.home.banner.bannerComparator
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class TabOsusumeViewModel @Inject constructor(
    val application: Application,
    val bannerRepository: BannerRepository,
    val aiChatRepository: AiChatRepository,
    val campaignBannerRepository: CampaignBannerRepository,
    val entertainmentManager: EntertainmentManager,
    val noticeManager: NoticeManager,
    val partnerRepository: PartnerRepository,
    val loginManager: LoginManager,
    val ryuuzinRepository: RyuuzinRepository,
    val nextRyuuzinRepository: NextRyuuzinRepository,
    val timeRepository: TimeRepository,
    val reproManager: ReproManager,
    val menuRepository: MenuRepository,
    val featureManager: FeatureManager,
    val pontaShelfAnalytics: PontaShelfAnalytics,
) : ViewModel() {

    var entertainmentJob: Job? = null

    var homePromotionJob: Job? = null

    var aiChatSettingsJob: Job? = null

    /**
     * Must be initialised before any fetch*Banners call reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var couponCodePattern: Pattern

    lateinit var noticeState: MutableStateFlow<NoticeState>

    lateinit var noticeState2: StateFlow<NoticeState>

    lateinit var limitedNoticeState: MutableStateFlow<LimitedNoticeState>

    lateinit var limitedNoticeState2: StateFlow<LimitedNoticeState>

    lateinit var loading: StateFlow<Boolean>

    lateinit var recommendationFrameState2: StateFlow<RecommendationFrameState>

    lateinit var pontaPointState2: StateFlow<PontaPointUiState>

    lateinit var stateLiveData: MutableLiveData<Any?>

    lateinit var weeklyShelfState2: StateFlow<WeeklyShelfState>

    lateinit var jobQueue: ConcurrentLinkedQueue<Job>

    lateinit var clickCountProperty: ClickCountProperty

    /**
     * Builds the Repro banners only when "repro" is in debugModeList. Drops banners hidden by the
     * menu or Lawson rules or by a used coupon, then keeps at most the first 10 in
     * bannerComparator order. The cut to 10 happens after dropping, so hidden banners never use up
     * a slot.
     */
    suspend fun fetchReproBanners(
        viewModel: TabOsusumeViewModel,
        debugModeList: List<String>,
        isAdmissionWithinOneMonth: Boolean,
        isFourthOrLater: Boolean
    ): List<Banner> {
        if (debugModeList.indexOf("repro") != -1) {
            // An error result yields an empty list without sending an analytics event, unlike the
            // Ryuuzin and Subaru paths.
            return when (val result = viewModel.reproManager.fetchBanners()) {
                is ApiResult.Success -> {
                    result.data.map {
                        var banner: Banner? = Banner(
                            imageHref = it.reproBanner.rbId,
                            bannerType = BannerType.REPRO,
                            title = it.reproBanner.rbDescription,
                            subtitle = it.reproBanner.rbImageUrl,
                            link = it.reproBanner.rbUrl,
                            priority = it.reproBanner.rbPriority,
                            imageAlt = it.reproBanner.rbAlt,
                            isMenuBanner = Banner.isMenuTitle(it.reproBanner.rbDescription),
                            isLawsonBanner = Banner.isLawsonMenuTitle(it.reproBanner.rbDescription)
                        )

                        val matcher =
                            viewModel.couponCodePattern.matcher(it.reproBanner.rbDescription)
                        // Menu banners survive only when isAdmissionWithinOneMonth is true, and
                        // Lawson banners only when isFourthOrLater is true. A banner flagged as
                        // both needs both conditions.
                        if ((!banner.isMenuBanner || isAdmissionWithinOneMonth) && (!banner.isLawsonBanner || isFourthOrLater)) {
                            // Hide the banner once its coupon has been used
                            if (matcher.matches()) {
                                // matches() requires the whole description to fit the pattern, and
                                // group 1 is then taken as the coupon code.
                                val couponCode = matcher.group(1)
                                if (viewModel.isUsedCoupon(couponCode)) {
                                    banner = null
                                }
                            }
                        } else {
                            banner = null
                        }
                        banner
                    }.filterNotNull().sortedWith(bannerComparator()).take(10)
                }

                is ApiResult.Error -> {
                    emptyList()
                }
            }
        } else {
            return emptyList()
        }
    }

    /**
     * Needs both "ryuuzin" in debugModeList and a logged-in user. The NextRYUUZIN flag chooses
     * which repository and response shape is used. Neither branch sorts or caps the count.
     */
    suspend fun fetchRyuuzinBanners(
        viewModel: TabOsusumeViewModel,
        debugModeList: List<String>,
        isAdmissionWithinOneMonth: Boolean,
        isFourthOrLater: Boolean
    ): List<Banner> {
        return if (debugModeList.indexOf("ryuuzin") != -1 && viewModel.loginManager.isLoggedIn()) {
            if (viewModel.featureManager.isEnabled(FeatureFlag.NextRYUUZIN)) {
                when (val result = viewModel.nextRyuuzinRepository.fetchNextRyuuzinData()) {
                    is ApiResult.Success -> {
                        result.data.items.mapNotNull { it ->
                            val nativeData = it.nativeAd
                            val originIdParts = frameIds
                            // The numeric prefix of originId becomes imageHref. For example,
                            // "123_x" gives 123, and "456" with no underscore gives 456. "ab_1"
                            // gives null and the item is skipped.
                            val imageHref = nativeData.originId.substringBefore("_").toIntOrNull()
                            // Items with no usable id, no main image or no click redirect URL are
                            // dropped rather than shown broken.
                            if (imageHref == null || nativeData.mainImageLink.isNullOrEmpty() || it.tracking.click.redirectUrl.isEmpty()) {
                                null
                            } else {
                                var banner: Banner? = Banner(
                                    imageHref = imageHref,
                                    bannerType = BannerType.RYUUZIN,
                                    title = nativeData.title,
                                    subtitle = nativeData.mainImageLink,
                                    link = it.tracking.click.redirectUrl,
                                    isMenuBanner = Banner.isMenuTitle(nativeData.title),
                                    isLawsonBanner =  Banner.isLawsonMenuTitle(nativeData.title),
                                    imageAlt = nativeData.alt
                                        ?: "",
                                    impTrackers = listOf(it.tracking.imp.url)
                                )
                                LogUtil.d(nativeData.toString())
                                // This applies the same menu and Lawson eligibility rule as the
                                // Repro path, but no coupon check is made here.
                                if ((banner.isMenuBanner && !isAdmissionWithinOneMonth) || (banner.isLawsonBanner && !isFourthOrLater)) {
                                    banner = null
                                }
                                banner
                            }
                        }
                    }

                    is ApiResult.Error -> {
                        // The second argument names the failing endpoint, so each source reports
                        // errors under its own path.
                        viewModel.pontaShelfAnalytics.sendApiErrorEvent("ローソン特典", "/ad-api", result.exception)
                        emptyList()
                    }
                }
            } else {
                when (val result = viewModel.ryuuzinRepository.fetchRyuuzinStatus()) {
                    is ApiResult.Success -> {
                        // flatMap lets one result yield several banners, one for each image asset
                        // with id 2. Results without such an asset yield none.
                        result.data.results.flatMap { result ->
                            val nativeData = result.nativeData
                            val assets = nativeData.assets

                            // Pair each image asset with the first title asset
                            assets.filter { it.id == 2 && it.image != null }
                                .mapNotNull { image ->
                                    val imageUrl = image.image?.url
                                    if (imageUrl.isNullOrEmpty()) {
                                        null
                                    } else {
                                        // Every image from a result shares that result's first
                                        // title asset (id 1). An empty string is used when there
                                        // is no title, and that empty title is also used as
                                        // imageAlt.
                                        val title =
                                            assets.find { it.id == 1 && it.title != null }?.title?.text
                                                ?: ""
                                        title to imageUrl
                                    }
                                }
                                .map { (title, imageUrl) ->
                                    var banner: Banner? = Banner(
                                        imageHref = result.orderId,
                                        bannerType = BannerType.RYUUZIN,
                                        title = title,
                                        subtitle = imageUrl,
                                        link = nativeData.link.url,
                                        isMenuBanner = Banner.isMenuTitle(title),
                                        isLawsonBanner =  Banner.isLawsonMenuTitle(title),
                                        imageAlt = title,
                                        impTrackers = result.trackers.urls + nativeData.impTrackers,
                                    )
                                    LogUtil.d(banner.toString())
                                    if ((banner.isMenuBanner && !isAdmissionWithinOneMonth) || (banner.isLawsonBanner && !isFourthOrLater)) {
                                        banner = null
                                    }
                                    banner
                                }
                                .filterNotNull()
                        }
                    }

                    is ApiResult.Error -> {
                        viewModel.pontaShelfAnalytics.sendApiErrorEvent("ローソン特典", "/adsv/v1", result.exception)
                        emptyList()
                    }
                }
            }
        } else {
            emptyList()
        }
    }

    /**
     * Builds the Subaru banners only when "subaru" is in debugModeList. Unlike the other two
     * sources, it does not require login.
     */
    suspend fun fetchSubaruBanners(
        viewModel: TabOsusumeViewModel,
        debugModeList: List<String>,
        isAdmissionWithinOneMonth: Boolean,
        isFourthOrLater: Boolean
    ): List<Banner> {
        if (debugModeList.indexOf("subaru") != -1) {
            // referredId stays null when logged out or when the partner call fails. The banner
            // request is still made with null in both cases.
            val referredId = if (viewModel.loginManager.isLoggedIn()) {
                when (val result = viewModel.partnerRepository.getPartner()) {
                    is ApiResult.Success -> {
                        result.data.referredId
                    }

                    is ApiResult.Error -> {
                        viewModel.pontaShelfAnalytics.sendApiErrorEvent("ローソン特典", "/v1/partner", result.exception)
                        null
                    }
                }
            } else {
                null
            }

            return when (val result = viewModel.bannerRepository.getBanners(referredId)) {
                is ApiResult.Success -> {
                    result.data.forEach { banner ->
                        LogUtil.d(banner.title)
                    }
                    // The visibility filter applies the admission date and the current time along
                    // with the menu and Lawson flags. Sorting happens before the coupon check, so
                    // the kept banners keep comparator order.
                    result.data.asSequence().filter(
                        BannerVisibilityFilter(
                            admissionDate = AppRepository.admissionDate,
                            currentTime = viewModel.timeRepository.currentTimeMillis(),
                            isAdmissionWithinOneMonth = isAdmissionWithinOneMonth,
                            isFourthOrLater = isFourthOrLater,
                        )
                    ).sortedWith(
                        bannerComparator()
                    ).toList().mapNotNull { banner ->
                        val matcher = viewModel.couponCodePattern.matcher(banner.title)
                        if (!matcher.matches()) {
                            banner
                        } else if (matcher.matches()) {
                            // Only a title that fully matches the pattern carries a coupon code,
                            // in group 1. The banner is removed once that coupon has been used.
                            val couponCode = matcher.group(1)
                            if (viewModel.isUsedCoupon(couponCode)) {
                                null
                            } else {
                                banner
                            }
                        } else {
                            null
                        }
                    }.take(15)
                }

                is ApiResult.Error -> {
                    emptyList()
                }
            }
        } else {
            return emptyList()
        }
    }

}
