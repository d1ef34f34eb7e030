/*
 * Implements SmartpassApi as a pure facade: each override forwards its arguments to exactly one of
 * eighteen injected backend clients and returns that client's result unchanged. There is no
 * caching, retrying, mapping or error handling in between, so any exception a client throws
 * reaches the caller of the suspend function as is. Most parameterless reads go to
 * pontaPassCdnApi, member- and coupon-related calls mostly to subaruApi, and account, policy and
 * barcode calls to flamingoApi. Weather, search, chat, notice, navigation and push-report calls
 * each have their own client. The class keeps no mutable state of its own, so any required call
 * order comes only from the underlying clients.
 */
package com.lanretix.smartpass.api

import com.lanretix.smartpass.api.ai.DefaultPontaChatApi
import com.lanretix.smartpass.api.cdn.DefaultAuCLCdnApi
import com.lanretix.smartpass.api.cdn.DefaultPontaPassCdnApi
import com.lanretix.smartpass.api.cloud.DefaultAuCloudApi
import com.lanretix.smartpass.api.flamingo.DefaultFlamingoApi
import com.lanretix.smartpass.api.lemonade.DefaultLemonadeApi
import com.lanretix.smartpass.api.menu.DefaultMenuApi
import com.lanretix.smartpass.api.navitime.DefaultNaviTimeApi
import com.lanretix.smartpass.api.notice.DefaultKddiNoticeApi
import com.lanretix.smartpass.api.opo.DefaultOpoApi
import com.lanretix.smartpass.api.osusume.DefaultBravoVelOsusumeResourceApi
import com.lanretix.smartpass.api.repair.DefaultRepairSupportApi
import com.lanretix.smartpass.api.request.PostGetPolicyContentsBody
import com.lanretix.smartpass.api.request.PostModPolicyAgreementsBody
import com.lanretix.smartpass.api.rhombus.DefaultRhombusApi
import com.lanretix.smartpass.api.robin.DefaultRobinApi
import com.lanretix.smartpass.api.ryuuzin.DefaultRyuuzinPullApi
import com.lanretix.smartpass.api.search.DefaultHelmesSearchApi
import com.lanretix.smartpass.api.subaru.DefaultSubaruApi
import com.lanretix.smartpass.api.weather.DefaultWeatherApi
import com.lanretix.smartpass.core.model.AiChatSettingsData
import com.lanretix.smartpass.core.model.AiChatTalksData
import com.lanretix.smartpass.core.model.AnshinBothersomeFilterUsage
import com.lanretix.smartpass.core.model.AnshinStorageData
import com.lanretix.smartpass.core.model.AnshinVirusBlockUsage
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.BarcodeError
import com.lanretix.smartpass.core.model.Brand
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.CategoryType
import com.lanretix.smartpass.core.model.Contents
import com.lanretix.smartpass.core.model.LemonadeData
import com.lanretix.smartpass.core.model.EnteredCampaign
import com.lanretix.smartpass.core.model.CouponStatus
import com.lanretix.smartpass.core.model.CouponDetail
import com.lanretix.smartpass.core.model.CouponCheckError
import com.lanretix.smartpass.core.model.CouponCourse
import com.lanretix.smartpass.core.model.CouponStocks
import com.lanretix.smartpass.core.model.CreateServiceEligibleUserInfo
import com.lanretix.smartpass.core.model.DailyCard
import com.lanretix.smartpass.core.model.Device
import com.lanretix.smartpass.core.model.EntertainmentCategories
import com.lanretix.smartpass.core.model.EntertainmentSettings
import com.lanretix.smartpass.core.model.EntertainmentShelf
import com.lanretix.smartpass.core.model.GamplaCampaign
import com.lanretix.smartpass.core.model.GetServiceEligibleUserInfo
import com.lanretix.smartpass.core.model.GlobalNavigation
import com.lanretix.smartpass.core.model.HeatstrokeData
import com.lanretix.smartpass.core.model.HelmesCategory
import com.lanretix.smartpass.core.model.HelmesSoaringWord
import com.lanretix.smartpass.core.model.HelmesSuggestion
import com.lanretix.smartpass.core.model.Help
import com.lanretix.smartpass.core.model.HomeAnshinData
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.HomePromotion
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.Jack
import com.lanretix.smartpass.core.model.KddiNotice
import com.lanretix.smartpass.core.model.LawsonPromotion
import com.lanretix.smartpass.core.model.LoginSettingsData
import com.lanretix.smartpass.core.model.MaintenanceData
import com.lanretix.smartpass.core.model.MemberStatus
import com.lanretix.smartpass.core.model.MenuAreaInformation
import com.lanretix.smartpass.core.model.MenuCountLawsons
import com.lanretix.smartpass.core.model.MyPageMenu
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.core.model.NaviTimePushNotificationCondition
import com.lanretix.smartpass.core.model.NormalNotice
import com.lanretix.smartpass.core.model.Partner
import com.lanretix.smartpass.core.model.PersonaLineType
import com.lanretix.smartpass.core.model.PersonaMemberStatus
import com.lanretix.smartpass.core.model.PointData
import com.lanretix.smartpass.core.model.PolicyAgreement
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.core.model.PontaBarcode
import com.lanretix.smartpass.core.model.PontaChatData
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import com.lanretix.smartpass.core.model.PontaPoint
import com.lanretix.smartpass.core.model.PricePlanData
import com.lanretix.smartpass.core.model.Principal
import com.lanretix.smartpass.core.model.PushId
import com.lanretix.smartpass.core.model.PushPreDialog
import com.lanretix.smartpass.core.model.RainCloudRadarData
import com.lanretix.smartpass.core.model.Recommendations
import com.lanretix.smartpass.core.model.ReferredId
import com.lanretix.smartpass.core.model.ReproData
import com.lanretix.smartpass.core.model.RhombusAccountStatus
import com.lanretix.smartpass.core.model.RotationBannerPosition
import com.lanretix.smartpass.core.model.RyuuzinData
import com.lanretix.smartpass.core.model.RyuuzinBannersData
import com.lanretix.smartpass.core.model.AbParameter
import com.lanretix.smartpass.core.model.QueryControl
import com.lanretix.smartpass.core.model.UqBanner
import com.lanretix.smartpass.core.model.Walkthrough
import com.lanretix.smartpass.core.model.Search
import com.lanretix.smartpass.core.model.ServiceList
import com.lanretix.smartpass.core.model.SideMenuData
import com.lanretix.smartpass.core.model.Tag
import com.lanretix.smartpass.core.model.TargetLine
import com.lanretix.smartpass.core.model.TelasaUpsell
import com.lanretix.smartpass.core.model.TransportInfo
import com.lanretix.smartpass.core.model.UserArea
import com.lanretix.smartpass.core.model.UvData
import com.lanretix.smartpass.core.model.ValidateJwe
import com.lanretix.smartpass.core.model.Version
import com.lanretix.smartpass.core.model.WeatherForecastData
import com.lanretix.smartpass.core.model.WeatherUserInfo
import com.lanretix.smartpass.core.model.WebSettingsData
import com.lanretix.smartpass.core.model.WebTitleData
import com.lanretix.smartpass.core.model.WeeklyChance
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.core.model.abtesting.ChangeHomeDailyCardInitialOrder
import com.lanretix.smartpass.core.model.abtesting.DailySideMenuFirstView
import com.lanretix.smartpass.core.model.abtesting.MyPageCardBubble
import com.lanretix.smartpass.core.model.abtesting.MyPageWeatherNaviPanel

/**
 * Each constructor parameter is a concrete client kept in a private val and used only for
 * delegation; none is checked, wrapped or swapped after construction, so this object behaves
 * exactly as the clients it is given.
 */
internal class DefaultSmartpassApi internal constructor(
    private val auCLCdnApi: DefaultAuCLCdnApi,
    private val auCloudApi: DefaultAuCloudApi,
    private val bravoVelOsusumeResourceApi: DefaultBravoVelOsusumeResourceApi,
    private val flamingoApi: DefaultFlamingoApi,
    private val helmesSearchApi: DefaultHelmesSearchApi,
    private val kddiNoticeApi: DefaultKddiNoticeApi,
    private val lemonadeApi: DefaultLemonadeApi,
    private val menuApi: DefaultMenuApi,
    private val naviTimeApi: DefaultNaviTimeApi,
    private val opoApi: DefaultOpoApi,
    private val pontaChatApi: DefaultPontaChatApi,
    private val pontaPassCdnApi: DefaultPontaPassCdnApi,
    private val repairSupportApi: DefaultRepairSupportApi,
    private val rhombusApi: DefaultRhombusApi,
    private val robinApi: DefaultRobinApi,
    private val ryuuzinPullApi: DefaultRyuuzinPullApi,
    private val subaruApi: DefaultSubaruApi,
    private val weatherApi: DefaultWeatherApi,
) : SmartpassApi {
    /**
     * Both AI chat configuration reads come from the CDN client, while the chat actions further
     * down (postPontaChat, postAgentRecommendations, getUserStatus, postUserInterests) go to
     * pontaChatApi.
     */
    override suspend fun getAiChatSettings(): AiChatSettingsData = pontaPassCdnApi.getAiChatSettings()

    override suspend fun getAiChatTalks(): AiChatTalksData = pontaPassCdnApi.getAiChatTalks()

    /**
     * The bearer token is nullable here and forwarded as is, unlike getAnshinStorageData, whose
     * auCloudApi call requires a non-null token.
     */
    override suspend fun getAnshinBothersomeFilterUsage(
        bearerToken: String?,
        isBeta: Boolean,
    ): AnshinBothersomeFilterUsage = robinApi.getAnshinBothersomeFilterUsage(bearerToken, true)

    override suspend fun getAnshinStorageData(bearerToken: String): AnshinStorageData = auCloudApi.getAnshinStorageData(bearerToken)

    /**
     * Served by the same robinApi client as the bothersome-filter usage above, with the same
     * nullable token.
     */
    override suspend fun getAnshinVirusBlockUsage(
        bearerToken: String?,
        isBeta: Boolean,
    ): AnshinVirusBlockUsage = robinApi.getAnshinVirusBlockUsage(bearerToken, true)

    /**
     * The third argument is a nullable ReferredId and is forwarded unchanged, so a null value
     * reaches subaruApi untouched.
     */
    override suspend fun getBanners(
        memberStatus: MemberStatus,
        target: TargetLine,
        limit: ReferredId?,
    ): List<Banner> = subaruApi.getBanners(memberStatus, target, limit)

    override suspend fun getBarcodeError(): BarcodeError = pontaPassCdnApi.getBarcodeError()

    /**
     * The id is forwarded without any range check, so zero or negative values are passed straight
     * to subaruApi.
     */
    override suspend fun getBrand(id: Int): Brand = subaruApi.getBrand(id)

    /**
     * One of four methods returning types from the abtesting model package, together with
     * getDailySideMenuFirstView, getMyPageCardBubble and getMyPageWeatherNaviPanel, and all four
     * are served by the CDN client.
     */
    override suspend fun getChangeHomeDailyCardInitialOrder(): List<ChangeHomeDailyCardInitialOrder> =
        pontaPassCdnApi.getChangeHomeDailyCardInitialOrder()

    /**
     * Uses the Persona status and line types and the bravoVel client, not the
     * MemberStatus/TargetLine pair that subaruApi banners take; memberStatus may be null,
     * targetLine may not.
     */
    override suspend fun getCampaignBanners(
        memberStatus: PersonaMemberStatus?,
        targetLine: PersonaLineType,
    ): List<CampaignBanner> = bravoVelOsusumeResourceApi.getCampaignBanners(memberStatus, targetLine)

    override suspend fun getCouponCheckError(): CouponCheckError = pontaPassCdnApi.getCouponCheckError()

    override suspend fun getCouponCourse(): CouponCourse = pontaPassCdnApi.getCouponCourse()

    /**
     * The result is nullable, so callers must handle a missing coupon detail rather than expect an
     * exception.
     */
    override suspend fun getCouponDetail(contentId: Long): CouponDetail? = subaruApi.getCouponDetail(contentId)

    /**
     * Also nullable; token and coupon id are forwarded in the same order to subaruApi.
     */
    override suspend fun getCouponStatus(
        bearerToken: String?,
        couponId: Long,
    ): CouponStatus? = subaruApi.getCouponStatus(bearerToken, couponId)

    /**
     * Returns Unit, so a failed issue is visible to the caller only as an exception thrown by
     * subaruApi.
     */
    override suspend fun issueCouponFirst(
        bearerToken: String?,
        couponId: Long,
    ): Unit = subaruApi.issueCouponFirst(bearerToken, couponId)

    /**
     * The result maps each requested coupon id to its stock entry; an empty id list is forwarded
     * as is, with no short-circuit here.
     */
    override suspend fun getCouponStocks(couponIds: List<Long>): Map<Long, CouponStocks> = subaruApi.getCouponStocks(couponIds)

    /**
     * The overload without a key and the overload taking a key both go to the CDN client, and the
     * caller's choice of overload decides which CDN request is made.
     */
    override suspend fun getDailyCard(): DailyCard = pontaPassCdnApi.getDailyCard()

    override suspend fun getDailyCard(key: String): DailyCard = pontaPassCdnApi.getDailyCard(key)

    override suspend fun getDailySideMenuFirstView(): List<DailySideMenuFirstView> = pontaPassCdnApi.getDailySideMenuFirstView()

    /**
     * Parameterless, but served by subaruApi rather than the CDN client.
     */
    override suspend fun getDevice(): Device = subaruApi.getDevice()

    /**
     * campaignIds is passed through as the same list instance.
     */
    override suspend fun getEnteredCampaignIds(
        bearerToken: String?,
        campaignIds: List<Long>,
    ): EnteredCampaign = flamingoApi.getEnteredCampaignIds(bearerToken, campaignIds)

    /**
     * Categories depend only on member status, while the shelf below also needs a target line id
     * and index.
     */
    override suspend fun getEntertainmentCategories(memberStatus: MemberStatus): EntertainmentCategories =
        subaruApi.getEntertainmentCategories(memberStatus)

    override suspend fun getEntertainmentSettings(): EntertainmentSettings = pontaPassCdnApi.getEntertainmentSettings()

    /**
     * Three of the four arguments are Ints, so swapping itemCount, targetId or index still
     * compiles; keep this argument order in step with subaruApi.getEntertainmentShelf.
     */
    override suspend fun getEntertainmentShelf(
        itemCount: Int,
        memberStatus: MemberStatus,
        targetId: Int,
        index: Int,
    ): EntertainmentShelf = subaruApi.getEntertainmentShelf(itemCount, memberStatus, targetId, index)

    /**
     * Favorites are read with a nullable token and written through postFavorite and deleteFavorite
     * at the end of this class, all on subaruApi.
     */
    override suspend fun getFavorites(
        token: String?,
        memberStatus: MemberStatus,
        targetLine: TargetLine,
    ): List<Contents> = subaruApi.getFavorites(token, memberStatus, targetLine)

    /**
     * The server clock from the flamingo client's Date header, or null when it has none.
     */
    override suspend fun getFlamingoHeaderDatetime(): Long? = flamingoApi.getFlamingoHeaderDatetime()

    override suspend fun getGamplaCampaign(): GamplaCampaign = pontaPassCdnApi.getGamplaCampaign()

    override suspend fun getGlobalNavigation(): GlobalNavigation = pontaPassCdnApi.getGlobalNavigation()

    /**
     * Heatstroke, rain radar and forecast share the appId, latitude, longitude signature on
     * weatherApi, while getUv passes a vtkt in the first position instead.
     */
    override suspend fun getHeatstroke(
        appId: String,
        latitude: Double,
        longitude: Double,
    ): HeatstrokeData = weatherApi.getHeatstroke(appId, latitude, longitude)

    /**
     * Categories are selected by a CategoryType value rather than a raw id.
     */
    override suspend fun getHelmesCategories(id: CategoryType): List<HelmesCategory> = helmesSearchApi.getHelmesCategories(id)

    override suspend fun getHelmesSoaringWords(): List<HelmesSoaringWord> = helmesSearchApi.getHelmesSoaringWords()

    /**
     * The reading counterpart of submitHelmesSuggestion; areaId and contactId are both Strings, so
     * their order must match the helmes client's.
     */
    override suspend fun getHelmesSuggestion(
        word: String,
        areaId: String,
        contactId: String,
        popularityFactor: Boolean,
    ): HelmesSuggestion = helmesSearchApi.getHelmesSuggestion(word, areaId, contactId, popularityFactor)

    override suspend fun getHelp(): Help = pontaPassCdnApi.getHelp()

    override suspend fun getHomeAnshin(): List<HomeAnshinData> = pontaPassCdnApi.getHomeAnshin()

    override suspend fun getHomeInformation(): HomeInformation = pontaPassCdnApi.getHomeInformation()

    override suspend fun getHomePromotion(): HomePromotion = pontaPassCdnApi.getHomePromotion()

    override suspend fun getHomeTitle(): HomeTitleSettings = pontaPassCdnApi.getHomeTitle()

    override suspend fun getJack(): Jack = pontaPassCdnApi.getJack()

    /**
     * The only call served by kddiNoticeApi; ordinary notices come from subaruApi through
     * getNotices.
     */
    override suspend fun getKddiNotices(): List<KddiNotice> = kddiNoticeApi.getKddiNotices()

    override suspend fun getLawsonPromotion(): LawsonPromotion = pontaPassCdnApi.getLawsonPromotion()

    /**
     * The only call served by lemonadeApi, keyed by the smartPassId string.
     */
    override suspend fun getLemonade(smartPassId: String): LemonadeData = lemonadeApi.getLemonade(smartPassId)

    override suspend fun getLoginSettings(): LoginSettingsData = pontaPassCdnApi.getLoginSettings()

    override suspend fun getMaintenance(): MaintenanceData = pontaPassCdnApi.getMaintenance()

    /**
     * Both menu calls require a non-null token and route to menuApi.
     */
    override suspend fun getMenuAreaInformation(token: String, areaId: String): MenuAreaInformation = menuApi.getMenuAreaInformation(token, areaId)

    override suspend fun getMenuCountLawsons(token: String, contactId: String): MenuCountLawsons =
        menuApi.getMenuCountLawsons(token, contactId)

    override suspend fun getMyPageCardBubble(): List<MyPageCardBubble> = pontaPassCdnApi.getMyPageCardBubble()

    override suspend fun getMyPageMenu(): List<MyPageMenu> = pontaPassCdnApi.getMyPageMenu()

    override suspend fun getMyPageUsageReport(): MyPageUsageReport = pontaPassCdnApi.getMyPageUsageReport()

    /**
     * Contact-specific overload of the usage report; the no-argument variant above hits the CDN
     * client without a contact id.
     */
    override suspend fun getMyPageUsageReport(contactId: String): MyPageUsageReport =
        pontaPassCdnApi.getMyPageUsageReport(contactId)

    override suspend fun getMyPageWeatherNaviPanel(): List<MyPageWeatherNaviPanel> = pontaPassCdnApi.getMyPageWeatherNaviPanel()

    /**
     * NaviTime push settings are looked up by app version, while the transport info below needs a
     * bearer token.
     */
    override suspend fun getNaviTimePushNotificationCondition(appVersion: String): NaviTimePushNotificationCondition =
        naviTimeApi.getNaviTimePushNotificationCondition(appVersion)

    override suspend fun getNaviTimePushNotificationTransportInfo(bearerToken: String): List<TransportInfo> =
        naviTimeApi.getNaviTimePushNotificationTransportInfo(bearerToken)

    override suspend fun getNotices(
        memberStatus: MemberStatus,
        target: TargetLine,
    ): List<NormalNotice> = subaruApi.getNotices(memberStatus, target)

    /**
     * The token may be null and is forwarded unchanged.
     */
    override suspend fun getPartner(bearerToken: String?): Partner = subaruApi.getPartner(bearerToken)

    override suspend fun getPoint(): PointData = pontaPassCdnApi.getPoint()

    /**
     * The policies list is forwarded unchanged; the flamingo client receives the fixed strings
     * written here as its second and third arguments, the same pair that modPolicyAgreements
     * passes.
     */
    override suspend fun getPolicyAgreement(
        bearerToken: String?,
        flamingAppId: String,
        lang: String,
        policies: List<String>,
    ): PolicyAgreement = flamingoApi.getPolicyAgreement(bearerToken, "C0010", "0001", policies)

    /**
     * Passes the same first literal as getPolicyAgreement, and forwards the request list without
     * filtering or deduplication.
     */
    override suspend fun getPolicyContents(
        bearerToken: String?,
        flamingAppId: String,
        policyRequests: List<PostGetPolicyContentsBody.PolicyRequest>,
    ): PolicyContentInfo = flamingoApi.getPolicyContents(bearerToken, "C0010", policyRequests)

    /**
     * Both vtkt and adId are nullable and forwarded as is to flamingoApi.
     */
    override suspend fun checkPontaBarcode(
        vtkt: String?,
        adId: String?,
    ): PontaBarcode = flamingoApi.checkPontaBarcode(vtkt, adId)

    override suspend fun getPontaPassBoost(): PontaPassBoost = pontaPassCdnApi.getPontaPassBoost()

    /**
     * The A/B variant of getPontaPassBoost, selected by the key value the caller supplies; both
     * return the same PontaPassBoost type.
     */
    override suspend fun getPontaPassBoostAbTest(abKeyValue: String): PontaPassBoost =
        pontaPassCdnApi.getPontaPassBoostAbTest(abKeyValue)

    override suspend fun getPontaPassPremiumDealFrameSetting(): PontaPassPremiumDealFrameSetting =
        pontaPassCdnApi.getPontaPassPremiumDealFrameSetting()

    /**
     * Served by auCLCdnApi, unlike the premium deal frame setting above, which comes from the CDN
     * client.
     */
    override suspend fun getPontaPassPremiumDealPanel(): PontaPassPremiumDealPanel = auCLCdnApi.getPontaPassPremiumDealPanel()

    override suspend fun getPontaPoint(bearerToken: String?): PontaPoint = flamingoApi.getPontaPoint(bearerToken)

    override suspend fun getPricePlan(): PricePlanData = pontaPassCdnApi.getPricePlan()

    /**
     * Requires a non-null token, unlike most subaruApi calls here, which accept null.
     */
    override suspend fun getPrincipal(bearerToken: String): Principal = subaruApi.getPrincipal(bearerToken)

    override suspend fun getPushPreDialog(): List<PushPreDialog> = pontaPassCdnApi.getPushPreDialog()

    /**
     * Overload that passes an explicit url to the CDN client instead of using the client's default
     * request.
     */
    override suspend fun getPushPreDialog(url: String): List<PushPreDialog> = pontaPassCdnApi.getPushPreDialog(url)

    override suspend fun getAbParameter(): List<AbParameter> = pontaPassCdnApi.getAbParameter()

    override suspend fun getQueryControl(): List<QueryControl> = pontaPassCdnApi.getQueryControl()

    override suspend fun getUqBanners(): List<UqBanner> = pontaPassCdnApi.getUqBanners()

    override suspend fun getWalkthrough(): Walkthrough = pontaPassCdnApi.getWalkthrough()

    /**
     * Distinct from getRyuuzinBanners below: it takes bundle, version and acst strings and returns
     * RyuuzinBannersData rather than RyuuzinData.
     */
    override suspend fun getRyuzinBanners(appBundle: String, appVersion: String, acst: String): RyuuzinBannersData =
        ryuuzinPullApi.getRyuzinBanners(appBundle, appVersion, acst)

    /**
     * The return type is inferred from the ryuuzin client call, so it changes if that client's
     * signature changes.
     */
    override suspend fun sendRyuuzinBannerTrackersImp(url: String) = ryuuzinPullApi.sendRyuuzinBannerTrackersImp(url)

    override suspend fun sendRyuuzinBannerNativeImptrackers(url: String) =
        ryuuzinPullApi.sendRyuuzinBannerNativeImptrackers(url)

    /**
     * Same argument shape and client as getHeatstroke; latitude and longitude are passed without
     * range checks.
     */
    override suspend fun getRainCloudRadar(
        appId: String,
        latitude: Double,
        longitude: Double,
    ): RainCloudRadarData = weatherApi.getRainCloudRadar(appId, latitude, longitude)

    /**
     * Nullable result, so an absent recommendation set must be handled by the caller.
     */
    override suspend fun getRecommendations(
        bearerToken: String?,
        memberStatus: MemberStatus,
        targetLine: TargetLine,
    ): Recommendations? = subaruApi.getRecommendations(bearerToken, memberStatus, targetLine)

    override suspend fun getReproJson(): ReproData = pontaPassCdnApi.getReproJson()

    override suspend fun getRotationBannerPositionJson(): RotationBannerPosition = pontaPassCdnApi.getRotationBannerPositionJson()

    /**
     * The ryuuzin client receives this fixed application identifier string as its first argument;
     * getRyuuzinBanners passes the same string.
     */
    override suspend fun getRyuuzinLimitedNotices(
        flamingAppId: String,
        lang: String,
        achievementDatetime: String,
    ): RyuuzinData = ryuuzinPullApi.getRyuuzinLimitedNotices("com.lanretix.android.smartpass", lang, achievementDatetime)

    override suspend fun getRyuuzinBanners(
        flamingAppId: String,
        lang: String,
        achievementDatetime: String,
    ): RyuuzinData = ryuuzinPullApi.getRyuuzinBanners("com.lanretix.android.smartpass", lang, achievementDatetime)

    override suspend fun getSearch(): Search = pontaPassCdnApi.getSearch()

    /**
     * Reading counterpart of createServiceEligibleUserInfo; both go to repairSupportApi with a
     * nullable token.
     */
    override suspend fun getServiceEligibleUserInfo(bearerToken: String?): GetServiceEligibleUserInfo =
        repairSupportApi.getServiceEligibleUserInfo(bearerToken)

    override suspend fun getServiceList(): ServiceList = pontaPassCdnApi.getServiceList()

    override suspend fun getSideMenu(): SideMenuData = pontaPassCdnApi.getSideMenu()

    /**
     * Contact-specific overload; the parameterless getSideMenu above reads without a contact id.
     */
    override suspend fun getSideMenu(contactId: String): SideMenuData = pontaPassCdnApi.getSideMenu(contactId)

    /**
     * sort is a free-form String forwarded unchanged, so only values that subaruApi accepts will
     * work.
     */
    override suspend fun getTag(
        sort: String,
        status: MemberStatus,
        target: TargetLine,
    ): Tag = subaruApi.getTag(sort, status, target)

    /**
     * The only call served by rhombusApi, keyed by member id.
     */
    override suspend fun getTelasaAccountStatus(memberId: String): RhombusAccountStatus = rhombusApi.getTelasaAccountStatus(memberId)

    override suspend fun getTelasaUpsell(): TelasaUpsell = pontaPassCdnApi.getTelasaUpsell()

    /**
     * location is nullable and forwarded unchanged to subaruApi.
     */
    override suspend fun getUserArea(location: String?): UserArea = subaruApi.getUserArea(location)

    /**
     * Takes a vtkt as its first argument where the other weather reads take an appId.
     */
    override suspend fun getUv(
        vtkt: String,
        latitude: Double,
        longitude: Double,
    ): UvData = weatherApi.getUv(vtkt, latitude, longitude)

    override suspend fun getVersion(): Version = pontaPassCdnApi.getVersion()

    override suspend fun getWebSettings(): WebSettingsData = pontaPassCdnApi.getWebSettings()

    override suspend fun getWebTitle(): WebTitleData = pontaPassCdnApi.getWebTitle()

    override suspend fun getWeatherForecast(
        appId: String,
        latitude: Double,
        longitude: Double,
    ): WeatherForecastData = weatherApi.getWeatherForecast(appId, latitude, longitude)

    /**
     * Requires a non-null token; the weather client also serves the device token and location
     * writes below.
     */
    override suspend fun getWeatherUserInfo(token: String): WeatherUserInfo = weatherApi.getWeatherUserInfo(token)

    override suspend fun getWeeklyChance(): WeeklyChance = pontaPassCdnApi.getWeeklyChance()

    override suspend fun getWeeklyLawson(): WeeklyLawsonEntity = pontaPassCdnApi.getWeeklyLawson()

    /**
     * type and token are passed through as raw strings, so the caller must supply values that the
     * weather server accepts.
     */
    override suspend fun registerDeviceToken(
        vtkt: String,
        type: String,
        token: String,
    ) = weatherApi.registerDeviceToken(vtkt, type, token)

    /**
     * All four values go to weatherApi unchanged; deviceId is not checked here.
     */
    override suspend fun postLocation(
        vtkt: String,
        latitude: Double,
        longitude: Double,
        deviceId: String,
    ) = weatherApi.postLocation(vtkt, latitude, longitude, deviceId)

    /**
     * Forwards the same two fixed strings as getPolicyAgreement, and passes the target agreement
     * list unchanged.
     */
    override suspend fun modPolicyAgreements(
        bearerToken: String?,
        flamingAppId: String,
        lang: String,
        targetPolicyAgreements: List<PostModPolicyAgreementsBody.TargetPolicyAgreement>,
    ) = flamingoApi.modPolicyAgreements(bearerToken, "C0010", "0001", targetPolicyAgreements)

    /**
     * Both ids are Strings, so their order must match the NaviTime client's signature.
     */
    override suspend fun noticeNaviTimePushNotificationMessageDisplayed(
        userId: String,
        messageId: String,
    ) = naviTimeApi.noticeNaviTimePushNotificationMessageDisplayed(userId, messageId)

    /**
     * Agent recommendations use a vtkt, while postPontaChat below uses a bearer token; both return
     * PontaChatData.
     */
    override suspend fun postAgentRecommendations(
        vtkt: String,
        contextKeyword: String,
    ): PontaChatData = pontaChatApi.postAgentRecommendations(vtkt, contextKeyword)

    override suspend fun postPontaChat(
        bearerToken: String,
        serviceId: String,
    ): PontaChatData = pontaChatApi.postPontaChat(bearerToken, serviceId)

    /**
     * Returns only a Boolean, with no further detail about the user's status.
     */
    override suspend fun getUserStatus(bearerToken: String): Boolean = pontaChatApi.getUserStatus(bearerToken)

    /**
     * Write counterpart of getFlamingoHeaderDatetime on the same flamingo client; the raw header
     * value may be null, while the Long value may not.
     */
    override suspend fun saveFlamingoHeaderDatetime(
        flamingoHeaderValue: String?,
        flamingoHeaderDatetime: Long,
    ) = flamingoApi.saveFlamingoHeaderDatetime(flamingoHeaderValue, flamingoHeaderDatetime)

    /**
     * Permission reports and the push result and click-through reports all go to opoApi.
     */
    override suspend fun sendAppPermission(
        accessToken: String,
        permission: Boolean,
    ) = opoApi.sendAppPermission(accessToken, permission)

    /**
     * Sends the rcpip string to the ryuuzin client unchanged.
     */
    override suspend fun sendRyuuzinImp(rcpip: String) = ryuuzinPullApi.sendRyuuzinImp(rcpip)

    override suspend fun createServiceEligibleUserInfo(bearerToken: String?): CreateServiceEligibleUserInfo =
        repairSupportApi.createServiceEligibleUserInfo(bearerToken)

    /**
     * Deleting and posting a favorite both take a nullable token and an info id, and both return
     * Unit, so failures surface only as exceptions.
     */
    override suspend fun deleteFavorite(
        bearerToken: String?,
        infoId: Long,
    ): Unit = subaruApi.deleteFavorite(bearerToken, infoId)

    override suspend fun postFavorite(
        bearerToken: String?,
        infoId: Long,
    ): Unit = subaruApi.postFavorite(bearerToken, infoId)

    /**
     * Four of the six arguments are Strings, so a swapped argument still compiles; keep this order
     * aligned with the helmes client.
     */
    override suspend fun submitHelmesSuggestion(
        searchOrigin: String,
        query: String,
        tracerId: String,
        suggestedQuery: String,
        number: Int,
        isPremium: Boolean,
    ) = helmesSearchApi.submitHelmesSuggestion(searchOrigin, query, tracerId, suggestedQuery, number, isPremium)

    /**
     * Reports a soaring word object together with its number, forwarded unchanged.
     */
    override suspend fun submitHelmesSoaringWord(
        soaringWord: HelmesSoaringWord,
        number: Int,
    ) = helmesSearchApi.submitHelmesSoaringWord(soaringWord, number)

    /**
     * Uses naviTimeApi, while registerDeviceToken and unregisterDeviceToken use weatherApi, so a
     * token has to be kept current on each client separately.
     */
    override suspend fun updateDeviceToken(
        token: String,
        userId: String,
        deviceId: String,
        isPushNotificationOn: Boolean,
    ) = naviTimeApi.updateDeviceToken(token, userId, deviceId, isPushNotificationOn)

    /**
     * All four values are forwarded unchanged to the opo client, and receiveTime is not converted
     * or checked here.
     */
    override suspend fun sendPushResultReport(
        pushId: PushId,
        receiveTime: Long,
        contentPull: Boolean,
        pushSetting: Boolean,
    ) = opoApi.sendPushResultReport(pushId, receiveTime, contentPull, pushSetting)

    /**
     * Only a single answer string is forwarded, along with the question version.
     */
    override suspend fun postUserInterests(
        bearerToken: String,
        questionVersion: String,
        answer1: String,
    ) = pontaChatApi.postUserInterests(bearerToken, questionVersion, answer1)

    /**
     * The pushId is the same PushId type that sendPushResultReport uses.
     */
    override suspend fun sendClickThroughReport(
        pushId: PushId,
        reaction: Boolean,
    ) = opoApi.sendClickThroughReport(pushId, reaction)

    /**
     * Counterpart of registerDeviceToken on weatherApi; it takes only the vtkt and type, with no
     * token.
     */
    override suspend fun unregisterDeviceToken(
        vtkt: String,
        type: String,
    ) = weatherApi.unregisterDeviceToken(vtkt, type)

    /**
     * Both appVersion and jwe may be null and are passed to flamingoApi without checks.
     */
    override suspend fun validateJwe(
        appVersion: String?,
        jwe: String?,
    ): ValidateJwe = flamingoApi.validateJwe(appVersion, jwe)
}
