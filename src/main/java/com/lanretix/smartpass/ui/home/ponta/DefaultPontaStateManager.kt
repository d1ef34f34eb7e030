/*
 * Holds the Ponta section state for the home screen and derives what it shows. Three StateFlows
 * (boost, synced campaign ids, point data) start at null, are filled by the refresh calls and are
 * cleared again by reset. refreshBoost goes through fetchCampaignStatus, which fetches the boost,
 * filters its campaigns by public period and syncs them through flamingoRepository. updateState
 * combines the caller's boost, ids, wallet inquiry, login status and points into one PontaState.
 * For the boost part it uses toHomePontaStateBoost, which relies on the companion's lookups:
 * findCampaign, then resolveCampaignStatus, then findHomeBanner. The companion helpers are pure
 * lookups over the boost model.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.app.Application
import androidx.annotation.VisibleForTesting
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.HasPublicPeriod
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.LottieImageUrl
import com.lanretix.smartpass.core.model.PointData
import com.lanretix.smartpass.core.model.PointStep
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.FlamingoRepository
import com.lanretix.smartpass.repository.PointRepository
import com.lanretix.smartpass.repository.PontaPassBoostRepository
import com.lanretix.smartpass.repository.TanukiRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.ui.home.ponta.PontaStateManager.CampaignStatus
import com.lanretix.smartpass.wallet.WalletInquiryResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DefaultPontaStateManager @Inject constructor(
    application: Application,
    private val timeRepository: TimeRepository,
    private val pontaPassBoostRepository: PontaPassBoostRepository,
    private val flamingoRepository: FlamingoRepository,
    private val pointRepository: PointRepository,
    private val appPreferences: AppPreferences,
    private val cookieManager: AppCookieManager,
    private val tanukiRepository: TanukiRepository,
    private val reproManager: ReproManager,
    private val abTestManager: PontaPassBoostAbTestManager
) : PontaStateManager {
    /**
     * Obtained once at construction and shared by every call. Only toHomePontaStateBoost writes to
     * it, to record payment counts and the line type.
     */
    private val firebaseUserProperty =
        AnalyticsComponent.getInstance(application).firebaseUserProperty

    /**
     * Null means not fetched yet, or cleared by reset. A failed fetch is stored as an ApiResult
     * error, never as null.
     */
    private val boostState = MutableStateFlow<ApiResult<PontaPassBoost>?>(null)
    override val boostFlow: StateFlow<ApiResult<PontaPassBoost>?> = boostState

    /**
     * Holds the result of flamingoRepository.syncLists. When the boost fetch failed or the user is
     * logged out, it holds the InvalidRequest error built in fetchCampaignStatus.
     */
    private val campaignIdsState =
        MutableStateFlow<ApiResult<List<PontaPassBoost.CampaignId>>?>(null)
    override val campaignIdsFlow: StateFlow<ApiResult<List<PontaPassBoost.CampaignId>>?> = campaignIdsState

    private val pointDataState = MutableStateFlow<ApiResult<PointData>?>(null)
    override val pointDataFlow: StateFlow<ApiResult<PointData>?> = pointDataState

    /**
     * Used only by fetchCampaignStatus. A publicStart or publicEnd string that fails to parse
     * becomes null there through runCatching instead of throwing.
     */
    private val dateFormat = HasPublicPeriod.createDateFormat()

    /**
     * The Home A/B area and its homeAbValue are sent only once abTestManager reports it is synced;
     * before that the area is null. The ids are written before the boost, so a collector that
     * reacts to a new boost can already read the matching ids.
     */
    override suspend fun refreshBoost(isPrioritizeCache: Boolean) {
        val pair = if (abTestManager.isSynced) {
            fetchCampaignStatus(
                isPrioritizeCache = isPrioritizeCache,
                abTestArea = PontaPassBoostAbTestManager.AbTestArea.Home(abTestManager.homeAbValue)
            )
        } else {
            fetchCampaignStatus(isPrioritizeCache, null)
        }
        campaignIdsState.value = pair.second
        boostState.value = pair.first
    }

    override suspend fun refreshPoints(isPrioritizeCache: Boolean) {
        // isPrioritizeCache is inverted into forceRefresh. For example, true reads through the
        // cache and false forces a new fetch.
        pointDataState.value = pointRepository.fetchPoints(forceRefresh = !isPrioritizeCache)
    }

    /**
     * Puts all three flows back to their initial null, so collectors cannot tell a reset from the
     * not-yet-fetched state.
     */
    override fun reset() {
        boostState.value = null
        campaignIdsState.value = null
        pointDataState.value = null
    }

    /**
     * Returns the raw boost fetch result paired with the result of the list sync. The sync happens
     * only when the fetch succeeded and the user is not logged out. Campaigns whose publicEnd
     * parses and is before now count as expired. Of the rest, those whose publicStart parses and
     * is at or before now count as started. Campaigns that are active but not yet started end up
     * in neither list.
     */
    override suspend fun fetchCampaignStatus(
        isPrioritizeCache: Boolean,
        abTestArea: PontaPassBoostAbTestManager.AbTestArea?
    ): Pair<ApiResult<PontaPassBoost>, ApiResult<List<PontaPassBoost.CampaignId>>> {
        val testBoostStatus = pontaPassBoostRepository.fetchBoostStatus(
            forceRefresh = !isPrioritizeCache,
            area = abTestArea
        )
        // Login status is read from the shared AppRepository value at call time, not passed in by
        // the caller.
        val loginStatus = AppRepository.workLoginData
        val campaignIds = when (testBoostStatus) {
            is ApiResult.Success -> testBoostStatus.data.campaigns
            else -> null
        }?.takeIf { loginStatus !is LoginStatus.Logout }
        val result = if (campaignIds != null) {
            val now = timeRepository.currentTimeMillis()
            // A publicEnd that fails to parse leaves the campaign in the active list, so it is
            // never deleted for being expired.
            val (expiredCampaigns, activeCampaigns) =
                campaignIds.partition {
                    val publicEnd = runCatching { dateFormat.parse(it.allTerm.publicEnd)?.time }.getOrNull()
                    publicEnd != null && publicEnd < now
                }
            // Worked example with now = 10. Campaign A ends at 5, so it is expired. Campaign B
            // starts at 3 and ends at 20 with prevId A, so it is started. Campaign C starts at 15,
            // so it is in neither list. The result is addIds [B] and deleteIds [A].
            activeCampaigns.filter {
                val publicStart = runCatching { dateFormat.parse(it.allTerm.publicStart)?.time }.getOrNull()
                publicStart != null && publicStart <= now
            }.let { startedCampaigns ->
                flamingoRepository.syncLists(
                    addIds = startedCampaigns.map { PontaPassBoost.CampaignId(it.id) },
                    deleteIds = (
                            expiredCampaigns.map { PontaPassBoost.CampaignId(it.id) }.toSet() +
                                    startedCampaigns.map { PontaPassBoost.CampaignId(it.prevId) }
                            ).toList().sortedBy { it.value }
                )
            }
        } else {
            // Covers both a failed boost fetch and a logged-out user. It is stored into
            // campaignIdsState like any other sync result.
            ApiResult.Error(SmartpassApiException.InvalidRequest(IllegalStateException()))
        }
        return testBoostStatus to result
    }

    override suspend fun updateState(
        testBoost: PontaPassBoost?,
        campaignIds: List<PontaPassBoost.CampaignId>?,
        walletInquiryResult: WalletInquiryResult,
        loginStatus: LoginStatus,
        point: PointData?
    ): PontaState {
        // Order matters: Logout is checked first, then Legal. Any wallet result other than Legal
        // or Success shows barcode Data.
        val barcodeState = when {
            loginStatus is LoginStatus.Logout -> PontaState.Barcode.NotLogin
            walletInquiryResult is WalletInquiryResult.Legal -> PontaState.Barcode.Legal
            walletInquiryResult is WalletInquiryResult.Success ->
                if (walletInquiryResult.pontaLink) {
                    PontaState.Barcode.Data
                } else {
                    PontaState.Barcode.PontaIdNotConnected
                }

            else -> PontaState.Barcode.Data
        }

        // Logout wins over every wallet result. A wallet result not listed here throws
        // NoWhenBranchMatchedException instead of producing a state.
        val pointState = when {
            loginStatus is LoginStatus.Logout -> PontaState.Point.NotLogin
            walletInquiryResult is WalletInquiryResult.NotLogin -> PontaState.Point.Error
            walletInquiryResult is WalletInquiryResult.Invalid -> PontaState.Point.Invalid
            walletInquiryResult is WalletInquiryResult.CannotUsePoint -> PontaState.Point.CannotUsePoint
            walletInquiryResult is WalletInquiryResult.Legal -> PontaState.Point.Legal
            walletInquiryResult is WalletInquiryResult.Success -> {
                val totalPoint = walletInquiryResult.totalPoint
                val pontaPoint = walletInquiryResult.pontaPoint
                val auMarketPoint = walletInquiryResult.auMarketPoint
                // Each balance is capped at its own maximum with minOf. For example, a totalPoint
                // of 1_000_000_000_000_000 becomes 999_999_999_999_999, and a pontaPoint of 5
                // stays 5.
                val (adjustedTotal, adjustedPonta, adjustedAuMarket) =
                    Triple(999_999_999_999_999L, 999_999_999L, 999_999_999L)
                        .let { (maxTotal, maxPonta, maxAuMarket) ->
                            Triple(
                                minOf(maxTotal, totalPoint),
                                minOf(maxPonta, pontaPoint),
                                minOf(maxAuMarket, auMarketPoint)
                            )
                        }
                // pontaLink picks only the state type. The capped balances are carried in both
                // cases.
                if (walletInquiryResult.pontaLink) {
                    PontaState.Point.Data(
                        totalPoint = adjustedTotal,
                        pontaPoint = adjustedPonta,
                        auMarketPoint = adjustedAuMarket
                    )
                } else {
                    PontaState.Point.PontaIdNotConnected(
                        totalPoint = adjustedTotal,
                        pontaPoint = adjustedPonta,
                        auMarketPoint = adjustedAuMarket
                    )
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
        // A null testBoost still gives a state here, namely Boost.Error carrying the member
        // status.
        val boostState = testBoost.toHomePontaStateBoost(
            campaignIds = campaignIds,
            walletInquiryResult = walletInquiryResult,
            loginStatus = loginStatus
        )

        // Logout and Legal win over the stored au PAY terms agreement.
        val auPayState = when {
            loginStatus is LoginStatus.Logout -> PontaState.AuPay.NotLogin
            walletInquiryResult is WalletInquiryResult.Legal -> PontaState.AuPay.Legal
            appPreferences.isAuPayTermAgreed() -> PontaState.AuPay.Agreed
            else -> PontaState.AuPay.NotAgreed
        }

        // Uses the point argument, not pointDataFlow. A null point gives Error. Otherwise the
        // first creative banner whose period includes now wins, so the list order decides
        // overlaps, and with none active the level's default banner is shown.
        val pointExchangeState = point?.let { pointData ->
            val now = timeRepository.currentTimeMillis()
            val level = pointData.pointExchange
            val activeCreativeBanner =
                level.creativeBanners.firstOrNull { it.isWithinPeriod(now) }
            activeCreativeBanner?.let {
                PontaState.PointExchange.ShowCreative(it)
            } ?: PontaState.PointExchange.ShowDefault(level.defaultBanner)
        } ?: PontaState.PointExchange.Error

        // All five parts come from the same call's arguments; only auPay and the time-based parts
        // read outside state.
        return PontaState(
            barcode = barcodeState,
            point = pointState,
            boost = boostState,
            auPay = auPayState,
            pointExchange = pointExchangeState
        )
    }

    /**
     * Works like toHomePontaStateBoost but looks up coupon detail banners and returns null instead
     * of a fallback. It returns null when testBoost is null, when no campaign's all-term period
     * includes now, or when no coupon banner matches. It does no point-step personalization.
     */
    override fun resolveBanner(
        testBoost: PontaPassBoost?,
        campaignIds: List<PontaPassBoost.CampaignId>?,
        walletInquiryResult: WalletInquiryResult,
        loginStatus: LoginStatus
    ): PontaState.Boost.ShowBanner? {
        val boost = testBoost ?: return null
        val now = timeRepository.currentTimeMillis()
        val campaignInfo = boost.campaigns.findCampaign(now)
        val campaignId = campaignInfo.campaignId ?: return null
        val memberStatus = toMemberStatus(walletInquiryResult, loginStatus)
        // isEntered and wasEnteredBefore are null when campaignIds is null, which
        // resolveCampaignStatus turns into Unknown.
        val isEntered = campaignIds?.contains(campaignId)
        val wasEnteredBefore = campaignIds?.any { it == campaignInfo.prevCampaignId }
        val campaignStatus = resolveCampaignStatus(memberStatus, isEntered, wasEnteredBefore)
        val couponBannerResult = boost.couponDetailBanner.findCouponDetailBanner(
            campaignTermId = campaignInfo.campaignTermId,
            campaignStatus = campaignStatus
        )
        // A direct entry is offered only to a PontaPass member with a non-empty id list who has
        // not entered the current campaign. The entry must match the campaign's all-term id. The
        // user must have entered a campaign that starts no earlier than the entry's target
        // campaign. An Entry-status coupon banner must also exist to supply the URL; if any step
        // fails, directEntry is null.
        val directEntry = if (isEntered == false && !campaignIds.isNullOrEmpty() && memberStatus is PontaState.Boost.MemberStatus.PontaPass) {
            val termId = campaignInfo.allTermCampaignTermId
            boost.directEntries.find { it.campaignTermId == termId?.value }?.takeIf { entry ->
                val targetCampaignIds = boost.campaigns.findDirectEntryCampaignIds(entry)
                campaignIds.intersect(targetCampaignIds).isNotEmpty()
            }?.let { entry ->
                boost.couponDetailBanner.findCouponDetailBanner(
                    campaignTermId = campaignInfo.campaignTermId,
                    campaignStatus = PontaStateManager.CampaignStatus.Entry
                )?.let { directEntryBannerResult ->
                    PontaState.Boost.DirectEntry(
                        campaignId = campaignId,
                        viewItem = entry,
                        directEntryUrl = directEntryBannerResult.first.url
                    )
                }
            }
        } else {
            null
        }
        // Null only when no coupon banner matched the campaign term and status. A missing direct
        // entry alone still gives a banner.
        return couponBannerResult?.toShowBanner(memberStatus, directEntry)
    }

    /**
     * Unlike resolveBanner, this never returns a missing banner, because findHomeBanner falls back
     * to noCampaignBanner. A null receiver returns Boost.Error with the member status.
     */
    @Suppress("kotlin:S3776")
    @VisibleForTesting
    suspend fun PontaPassBoost?.toHomePontaStateBoost(
        campaignIds: List<PontaPassBoost.CampaignId>?,
        walletInquiryResult: WalletInquiryResult,
        loginStatus: LoginStatus
    ): PontaState.Boost {
        val memberStatus = toMemberStatus(walletInquiryResult, loginStatus)
        val boost = this@toHomePontaStateBoost ?: return PontaState.Boost.Error(memberStatus)

        val now = timeRepository.currentTimeMillis()
        val findCampaignInfo = boost.campaigns.findCampaign(now)
        val campaignId = findCampaignInfo.campaignId
        // isEntered is null when no campaign is active or campaignIds is null. That is why
        // isEntered == false later implies campaignId is non-null.
        val isEntered = campaignId?.let { campaignIds?.contains(PontaPassBoost.CampaignId(it.value)) }
        val wasEnteredBefore =
            findCampaignInfo.prevCampaignId?.let {
                campaignIds?.contains(PontaPassBoost.CampaignId(it.value))
            }
        val campaignStatus = resolveCampaignStatus(memberStatus, isEntered, wasEnteredBefore)
        // A var, because a point-step result may replace the banner data below. The target status
        // is kept either way.
        var result = boost.homeBanner.findHomeBanner(findCampaignInfo.campaignTermId, campaignStatus, memberStatus)

        var targetStatus = result.second
        // Personalization runs only for a CampaignEntry target, a PontaPass member and a LAWSON or
        // PARTNER campaign. If fetchPointStep returns null, the banner stays as found and no user
        // property is recorded.
        if (targetStatus == PontaPassBoost.TargetStatus.CampaignEntry) {
            if (memberStatus is PontaState.Boost.MemberStatus.PontaPass) {
                val campaignType = findCampaignInfo.campaignType

                if (campaignType == PontaPassBoost.CampaignType.LAWSON || campaignType == PontaPassBoost.CampaignType.PARTNER) {
                    fetchPointStep(now)?.also { pointStep ->
                        firebaseUserProperty.apply {
                            // Both counts are recorded whatever the campaign type, one under each
                            // key, to Repro and to the matching Firebase setter.
                            recordUserProperty(
                                timeMillis = now,
                                count = pointStep.stepLawsonPaymentCount,
                                keyName = USER_PROPERTY_KEY_LAWSON,
                                propertySetter = ::setPaymentCountLawson
                            )
                            recordUserProperty(
                                timeMillis = now,
                                count = pointStep.stepPartnerPaymentCount,
                                keyName = USER_PROPERTY_KEY_PARTNER,
                                propertySetter = ::setPaymentCountPartner
                            )
                        }

                        // resolveLineType is called again here, not reused from fetchPointStep. A
                        // null result skips both property writes.
                        resolveLineType()?.also {
                            reproManager.setUserProperty(
                                USER_PROPERTY_LINE_TYPE_FOR_POINTSTEP,
                                it
                            )
                            firebaseUserProperty.setLineTypeForPointstep(it)
                        }

                        // The count shown on the banner is the one matching the campaign type. For
                        // example, a PARTNER campaign uses stepPartnerPaymentCount.
                        val amount = when (campaignType) {
                            PontaPassBoost.CampaignType.LAWSON -> pointStep.stepLawsonPaymentCount
                            PontaPassBoost.CampaignType.PARTNER -> pointStep.stepPartnerPaymentCount
                        }

                        // Only the light and dark image URLs are rewritten; the click URL and id
                        // are copied unchanged. For example, with amount 3 every "{amount}" in an
                        // image URL becomes "3".
                        val replaceAmountText =
                            { url: String -> url.replace("{amount}", amount.toString()) }
                        val replacedBannerData =
                            when (val loadedBannerData = result.first) {
                                is PontaPassBoost.PngBannerData -> PontaPassBoost.PngBannerData(
                                    (loadedBannerData).id,
                                    (loadedBannerData).url,
                                    ImageUrl(
                                        light = replaceAmountText((loadedBannerData).imageUrl.light),
                                        dark = replaceAmountText((loadedBannerData).imageUrl.dark)
                                    ),
                                    campaignType,
                                    amount
                                )

                                is PontaPassBoost.LottieBannerData -> PontaPassBoost.LottieBannerData(
                                    (loadedBannerData).id,
                                    (loadedBannerData).url,
                                    LottieImageUrl(
                                        light = replaceAmountText((loadedBannerData).imageUrl.light),
                                        dark = replaceAmountText((loadedBannerData).imageUrl.dark)
                                    ),
                                    campaignType,
                                    amount
                                )
                            }

                        // The target status stays CampaignEntry, so the rebuilt banner pairs with
                        // the same status.
                        result = replacedBannerData to (targetStatus)
                    }
                }
            }
        }
        val campaignTermId = findCampaignInfo.campaignTermId
        val allTermCampaignTermId = findCampaignInfo.allTermCampaignTermId

        // Same rule as in resolveBanner. Here the URL comes from the Entry-status home banner, and
        // since findHomeBanner never returns null, a matching entry always gives a DirectEntry.
        // campaignId!! holds because isEntered is false only when campaignId was non-null.
        val directEntry = if (isEntered == false && !campaignIds.isNullOrEmpty() && memberStatus is PontaState.Boost.MemberStatus.PontaPass) {
            boost.directEntries.find { it.campaignTermId == allTermCampaignTermId?.value }?.takeIf { entry ->
                val targetCampaignIds = boost.campaigns.findDirectEntryCampaignIds(entry)
                campaignIds.intersect(targetCampaignIds).isNotEmpty()
            }?.let { entry ->
                boost.homeBanner.findHomeBanner(
                    campaignTermId = campaignTermId,
                    campaignStatus = CampaignStatus.Entry,
                    memberStatus = memberStatus
                ).let { banner ->
                    PontaState.Boost.DirectEntry(
                        campaignId = campaignId!!,
                        viewItem = entry,
                        directEntryUrl = banner.first.url
                    )
                }
            }
        } else {
            null
        }

        // The pair's target status may be null when the home banner fell back to a default or to
        // noCampaignBanner.
        return result.toShowBanner(memberStatus, directEntry)
    }

    /**
     * Returns null without a request when the vtkt cookie is null or empty, or when no line type
     * can be resolved. An API error also maps to null, so callers only see data or nothing.
     */
    @VisibleForTesting
    @Suppress("kotlin:S3776")
    suspend fun fetchPointStep(timeMillis: Long): PointStep? {
        val token = cookieManager.getVtkt()
        if (token.isNullOrEmpty()) {
            return null
        }
        val lineType = resolveLineType() ?: return null
        // The formatter is shared through the companion, so each use locks on it. SimpleDateFormat
        // keeps mutable state and is not safe to share across threads without a lock.
        val yearMonth = synchronized(YEAR_MONTH_FORMAT) {
            YEAR_MONTH_FORMAT.format(Date(timeMillis))
        }
        return when (val apiResult = tanukiRepository.sendRequest(
            token = token,
            billMonth = yearMonth,
            lineType = lineType
        )) {
            is ApiResult.Error -> null
            is ApiResult.Success -> apiResult.data
        }
    }

    /**
     * Null only when AppRepository has no line judgment result. The checks run in order, so bbc or
     * au give "01" even when uq is also 1, and uq alone gives "02". Anything else gives "99".
     */
    private fun resolveLineType(): String? {
        return AppRepository.lineJudgmentResult?.let { result ->
            when {
                result.linkBbc == 1 -> "01"
                result.linkAu == 1 -> "01"
                result.linkUq == 1 -> "02"
                else -> "99"
            }
        }
    }

    /**
     * Builds the value as yyMM, an underscore, then the count left-padded to two digits. For
     * example, count 3 gives "<yyMM>_03". padStart never truncates, so count 123 gives
     * "<yyMM>_123". The same string goes to Repro under keyName and to Firebase through
     * propertySetter.
     */
    private fun recordUserProperty(
        timeMillis: Long,
        count: Int,
        keyName: String,
        propertySetter: (String) -> Unit
    ) {
        val yearMonth = synchronized(SHORT_YEAR_MONTH_FORMAT) {
            SHORT_YEAR_MONTH_FORMAT.format(Date(timeMillis))
        }
        "${yearMonth}_${count.toString().padStart(2, '0')}".also {
            reproManager.setUserProperty(keyName, it)
            propertySetter(it)
        }
    }

    companion object {
        private const val USER_PROPERTY_KEY_LAWSON = "payment_count_lawson"
        private const val USER_PROPERTY_KEY_PARTNER = "payment_count_partner"
        private const val USER_PROPERTY_LINE_TYPE_FOR_POINTSTEP = "line_type_for_pointstep"
        /**
         * Both formatters are shared by all instances and are only used inside a synchronized
         * block on themselves.
         */
        private val YEAR_MONTH_FORMAT = SimpleDateFormat("yyyyMM", Locale.JAPAN)
        private val SHORT_YEAR_MONTH_FORMAT = SimpleDateFormat("yyMM", Locale.JAPAN)

        /**
         * The first conditional banner whose target statuses include the status wins, so list
         * order settles overlaps. It returns null when none matches.
         */
        @Suppress("kotlin:S1172")
        @VisibleForTesting
        fun PontaPassBoost.CampaignBanner.findBannerData(
            targetStatus: PontaPassBoost.TargetStatus
        ): PontaPassBoost.BannerData? {
            return conditionalBanners
                .firstOrNull {
                    targetStatus in it.targetStatuses
                }?.banner
        }

        /**
         * A null term id returns null without searching. Otherwise the first campaign banner that
         * lists the id is returned.
         */
        @VisibleForTesting
        fun PontaPassBoost.Banner.findCampaignBanner(
            campaignTermId: PontaPassBoost.CampaignTermId?
        ): PontaPassBoost.CampaignBanner? {
            campaignTermId ?: return null
            return campaignBanners.find {
                it.campaignTermIds.contains(campaignTermId)
            }

        }

        /**
         * Returns null in three cases: no campaign banner for the term, a status that maps to no
         * target (Unknown or a non-PontaPass NotAllowed), or no conditional banner for the target.
         */
        @VisibleForTesting
        fun PontaPassBoost.CouponDetailBanner.findCouponDetailBanner(
            campaignTermId: PontaPassBoost.CampaignTermId?,
            campaignStatus: CampaignStatus
        ): Pair<PontaPassBoost.BannerData, PontaPassBoost.TargetStatus>? {
            return findCampaignBanner(campaignTermId)
                ?.let { campaignBanner ->
                    campaignStatus.toTargetStatus()?.let { targetStatus ->
                        campaignBanner.findBannerData(targetStatus)?.let { bannerData ->
                            bannerData to targetStatus
                        }
                    }
                }
        }

        /**
         * Never returns null. Without a campaign banner for the term it returns noCampaignBanner
         * paired with a null status. Otherwise it tries the conditional banner for the target
         * status. Failing that, it uses the campaign banner's default banner, read through a cast
         * to HomeCampaignBanner, with a URL chosen by member status. The pair keeps the target
         * status even when the default banner was used.
         */
        @VisibleForTesting
        fun PontaPassBoost.HomeBanner.findHomeBanner(
            campaignTermId: PontaPassBoost.CampaignTermId?,
            campaignStatus: CampaignStatus,
            memberStatus: PontaState.Boost.MemberStatus
        ) = findCampaignBanner(campaignTermId)
            ?.let { campaignBanner ->
                val targetStatus = campaignStatus.toTargetStatus()
                val bannerData = (targetStatus?.let { campaignBanner.findBannerData(it) }
                    ?: (campaignBanner as PontaPassBoost.HomeCampaignBanner).defaultBanner.let {
                        val url = it.urlByStatus
                        val targetUrl = when (memberStatus) {
                            is PontaState.Boost.MemberStatus.NonMember -> url.nonMember
                            is PontaState.Boost.MemberStatus.Legal -> url.legal
                            is PontaState.Boost.MemberStatus.NotLogin,
                            is PontaState.Boost.MemberStatus.PontaPass -> url.defaultUrl

                            is PontaState.Boost.MemberStatus.PontaPassLight -> {
                                // A Light member with unknown link state, such as a wallet result
                                // other than Success, gets the default URL.
                                when (memberStatus.isConnected) {
                                    true -> url.lightPontaIdConnected
                                    false -> url.lightPontaIdNotConnected
                                    null -> url.defaultUrl
                                }
                            }
                        }
                        when (it) {
                            is PontaPassBoost.LottieBannerDataWithUrlByStatus -> PontaPassBoost.LottieBannerData(
                                it.id,
                                targetUrl,
                                it.imageUrl
                            )

                            is PontaPassBoost.PngBannerDataWithUrlByStatus -> PontaPassBoost.PngBannerData(
                                it.id,
                                targetUrl,
                                it.imageUrl
                            )
                        }
                    })
                bannerData to targetStatus
            } ?: (noCampaignBanner to null)

        /**
         * The first campaign whose all-term period includes now is chosen. Its term id is the
         * first specific term whose period includes now, or the all-term itself. The type string
         * maps to LAWSON or PARTNER, and any other type gives a null campaignType. With no active
         * campaign, every field is null.
         */
        @VisibleForTesting
        fun List<PontaPassBoost.Campaign>.findCampaign(now: Long): FindCampaignResult {
            return find { it.allTerm.isWithinPeriod(now) }
                ?.let { campaign ->
                    val campaignTermId =
                        campaign.specificTerm.find { it.isWithinPeriod(now) }
                            ?: campaign.allTerm
                    FindCampaignResult(
                        campaignId = PontaPassBoost.CampaignId(campaign.id),
                        prevCampaignId = PontaPassBoost.CampaignId(campaign.prevId),
                        campaignType = when (campaign.type) {
                            PontaPassBoost.CampaignType.LAWSON.type -> PontaPassBoost.CampaignType.LAWSON
                            PontaPassBoost.CampaignType.PARTNER.type -> PontaPassBoost.CampaignType.PARTNER
                            else -> null
                        },
                        campaignTermId = campaignTermId.id,
                        allTermCampaignTermId = campaign.allTerm.id
                    )
                } ?: FindCampaignResult(
                campaignId = null,
                prevCampaignId = null,
                campaignType = null,
                campaignTermId = null,
                allTermCampaignTermId = null
            )
        }

        /**
         * Entered always gives Entry. Not entered but entered the previous campaign gives
         * StillNotEntry. Entered neither gives NotEntry only for a linked PontaPass member,
         * NotAllowed(true) for an unlinked one and Unknown when the link is unknown. Every other
         * member gets NotAllowed(false). Any null input along the way gives Unknown.
         */
        @VisibleForTesting
        fun resolveCampaignStatus(
            memberStatus: PontaState.Boost.MemberStatus,
            isEntered: Boolean?,
            wasEnteredBefore: Boolean?
        ): CampaignStatus {
            return when (isEntered) {
                true -> CampaignStatus.Entry
                false -> when (wasEnteredBefore) {
                    true -> CampaignStatus.StillNotEntry
                    false -> {
                        when (memberStatus) {
                            is PontaState.Boost.MemberStatus.PontaPass -> {
                                when (memberStatus.isConnected) {
                                    true -> CampaignStatus.NotEntry
                                    false -> CampaignStatus.NotAllowed(isPontaPass = true)
                                    null -> CampaignStatus.Unknown
                                }
                            }

                            else -> CampaignStatus.NotAllowed(isPontaPass = false)
                        }
                    }

                    null -> CampaignStatus.Unknown
                }

                null -> CampaignStatus.Unknown
            }
        }

        // Ids of all campaigns whose public start is not earlier than that of the direct entry's target campaign
        private fun List<PontaPassBoost.Campaign>.findDirectEntryCampaignIds(
            entry: PontaPassBoost.DirectEntry?
        ): List<PontaPassBoost.CampaignId> {
            // An entry whose target term id matches no campaign's all-term yields an empty list,
            // so the caller's intersection is empty and no direct entry is shown.
            entry ?: return emptyList()
            val targetCampaign = find { it.allTerm.id.value == entry.entryStartedCampaignTermId } ?: return emptyList()
            // Unparseable starts count as 0L. For example, if the target's start fails to parse,
            // every campaign qualifies. If only another campaign's start fails, that campaign is
            // left out, unless the target's start is also 0.
            val targetPublicStart = parseTimeMillis(0L, targetCampaign.allTerm.publicStart)
            return filter { parseTimeMillis(0L, it.allTerm.publicStart) >= targetPublicStart }
                .map { PontaPassBoost.CampaignId(it.id) }
        }

        // The public start in milliseconds, or defaultTime when it doesn't parse.
        private fun parseTimeMillis(defaultTime: Long, time: String): Long =
            runCatching { HasPublicPeriod.createDateFormat().parse(time)?.time }.getOrNull() ?: defaultTime

        /**
         * Legal is checked before login type, so a Legal wallet result overrides any login.
         * isConnected is pontaLink only for a Success result, and null otherwise. Logout and any
         * other login status give NotLogin.
         */
        @VisibleForTesting
        fun toMemberStatus(
            walletInquiryResult: WalletInquiryResult,
            loginStatus: LoginStatus
        ): PontaState.Boost.MemberStatus {
            val isConnected =
                (walletInquiryResult as? WalletInquiryResult.Success)?.pontaLink
            return when {
                walletInquiryResult is WalletInquiryResult.Legal ->
                    PontaState.Boost.MemberStatus.Legal

                loginStatus is LoginStatus.NonMember ->
                    PontaState.Boost.MemberStatus.NonMember

                loginStatus is LoginStatus.Smartpass ->
                    PontaState.Boost.MemberStatus.PontaPassLight(
                        isConnected = isConnected
                    )

                loginStatus is LoginStatus.Premium ->
                    PontaState.Boost.MemberStatus.PontaPass(
                        isConnected = isConnected
                    )

                else -> PontaState.Boost.MemberStatus.NotLogin
            }
        }

        /**
         * Unknown and a non-PontaPass NotAllowed map to null. findCouponDetailBanner then gives no
         * banner, and findHomeBanner falls back to the default banner.
         */
        @VisibleForTesting
        fun CampaignStatus.toTargetStatus(): PontaPassBoost.TargetStatus? {
            return when (this) {
                CampaignStatus.Entry -> PontaPassBoost.TargetStatus.CampaignEntry
                CampaignStatus.NotEntry -> PontaPassBoost.TargetStatus.CampaignNotEntry
                CampaignStatus.StillNotEntry -> PontaPassBoost.TargetStatus.CampaignStillNotEntryNow
                is CampaignStatus.NotAllowed -> if (isPontaPass) PontaPassBoost.TargetStatus.PontaIdNotConnected else null
                CampaignStatus.Unknown -> null
            }
        }

        /**
         * The banner variant follows the type of the banner data. The target status, possibly
         * null, and the direct entry are passed through unchanged.
         */
        @VisibleForTesting
        fun Pair<PontaPassBoost.BannerData, PontaPassBoost.TargetStatus?>.toShowBanner(
            memberStatus: PontaState.Boost.MemberStatus,
            directEntry: PontaState.Boost.DirectEntry?
        ): PontaState.Boost.ShowBanner {
            return when (val bannerData = first) {
                is PontaPassBoost.LottieBannerData -> PontaState.Boost.LottieBanner(
                    memberStatus = memberStatus,
                    targetStatus = second,
                    bannerData = bannerData,
                    directEntry = directEntry
                )

                is PontaPassBoost.PngBannerData -> PontaState.Boost.PngBanner(
                    memberStatus = memberStatus,
                    targetStatus = second,
                    bannerData = bannerData,
                    directEntry = directEntry
                )
            }
        }
    }

    /**
     * All fields are null when no campaign is active. Otherwise the ids and both term ids are set,
     * while campaignType is null for any type other than LAWSON or PARTNER.
     */
    @VisibleForTesting
    data class FindCampaignResult(
        val campaignId: PontaPassBoost.CampaignId?,
        val prevCampaignId: PontaPassBoost.CampaignId?,
        val campaignType: PontaPassBoost.CampaignType?,
        val campaignTermId: PontaPassBoost.CampaignTermId?,
        val allTermCampaignTermId: PontaPassBoost.CampaignTermId?
    )
}
