/*
 * Turns each CDN response from PontaPassCdnApiClient into a core model type. Each method fetches
 * once from the client and passes the raw result to the mapper that matches it. The only state is
 * the client reference, so calls need no order and share nothing. The two error models and the
 * rotation banner position are built inline instead of through a mapper. Overloads that take a
 * key, url or file name pass it straight to the client and reuse the mapper of their no-argument
 * twin, so both return the same model type.
 */
package com.lanretix.smartpass.api.cdn

import com.lanretix.smartpass.api.abtesting.mapper.ChangeHomeDailyCardInitialOrderMapper
import com.lanretix.smartpass.api.mapper.AbParameterMapper
import com.lanretix.smartpass.api.mapper.QueryControlMapper
import com.lanretix.smartpass.api.mapper.UqBannerListMapper
import com.lanretix.smartpass.api.mapper.WalkthroughMapper
import com.lanretix.smartpass.core.model.AbParameter
import com.lanretix.smartpass.core.model.QueryControl
import com.lanretix.smartpass.core.model.UqBanner
import com.lanretix.smartpass.core.model.Walkthrough
import com.lanretix.smartpass.api.abtesting.mapper.DailySideMenuFirstViewMapper
import com.lanretix.smartpass.api.abtesting.mapper.MyPageCardBubbleMapper
import com.lanretix.smartpass.api.abtesting.mapper.MyPageWeatherNaviPanelMapper
import com.lanretix.smartpass.api.mapper.AiChatSettingsMapper
import com.lanretix.smartpass.api.mapper.AiChatTalksMapper
import com.lanretix.smartpass.api.mapper.CouponCourseMapper
import com.lanretix.smartpass.api.mapper.DailyCardMapper
import com.lanretix.smartpass.api.mapper.EntertainmentSettingsMapper
import com.lanretix.smartpass.api.mapper.GamplaCampaignMapper
import com.lanretix.smartpass.api.mapper.GlobalNavigationMapper
import com.lanretix.smartpass.api.mapper.HelpMapper
import com.lanretix.smartpass.api.mapper.HomeAnshinMapper
import com.lanretix.smartpass.api.mapper.HomeInformationMapper
import com.lanretix.smartpass.api.mapper.HomePromotionMapper
import com.lanretix.smartpass.api.mapper.HomeTitleMapper
import com.lanretix.smartpass.api.mapper.JackMapper
import com.lanretix.smartpass.api.mapper.LawsonPromotionMapper
import com.lanretix.smartpass.api.mapper.LoginSettingsMapper
import com.lanretix.smartpass.api.mapper.MaintenanceMapper
import com.lanretix.smartpass.api.mapper.MyPageMenuMapper
import com.lanretix.smartpass.api.mapper.MyPageUsageReportMapper
import com.lanretix.smartpass.api.mapper.PointMapper
import com.lanretix.smartpass.api.mapper.PontaPassBoostMapper
import com.lanretix.smartpass.api.mapper.PontaPassPremiumDealFrameSettingMapper
import com.lanretix.smartpass.api.mapper.PricePlanMapper
import com.lanretix.smartpass.api.mapper.PushPreDialogMapper
import com.lanretix.smartpass.api.mapper.ReproMapper
import com.lanretix.smartpass.api.mapper.SearchMapper
import com.lanretix.smartpass.api.mapper.ServiceListMapper
import com.lanretix.smartpass.api.mapper.SideMenuMapper
import com.lanretix.smartpass.api.mapper.TelasaUpsellMapper
import com.lanretix.smartpass.api.mapper.VersionMapper
import com.lanretix.smartpass.api.mapper.WebSettingsMapper
import com.lanretix.smartpass.api.mapper.WebTitleMapper
import com.lanretix.smartpass.api.mapper.WeeklyChanceMapper
import com.lanretix.smartpass.api.mapper.WeeklyLawsonMapper
import com.lanretix.smartpass.core.model.AiChatSettingsData
import com.lanretix.smartpass.core.model.AiChatTalksData
import com.lanretix.smartpass.core.model.BarcodeError
import com.lanretix.smartpass.core.model.CouponCheckError
import com.lanretix.smartpass.core.model.CouponCourse
import com.lanretix.smartpass.core.model.DailyCard
import com.lanretix.smartpass.core.model.EntertainmentSettings
import com.lanretix.smartpass.core.model.GamplaCampaign
import com.lanretix.smartpass.core.model.GlobalNavigation
import com.lanretix.smartpass.core.model.Help
import com.lanretix.smartpass.core.model.HomeAnshinData
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.HomePromotion
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.Jack
import com.lanretix.smartpass.core.model.LawsonPromotion
import com.lanretix.smartpass.core.model.LoginSettingsData
import com.lanretix.smartpass.core.model.MaintenanceData
import com.lanretix.smartpass.core.model.MyPageMenu
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.core.model.PointData
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.core.model.PricePlanData
import com.lanretix.smartpass.core.model.PushPreDialog
import com.lanretix.smartpass.core.model.ReproData
import com.lanretix.smartpass.core.model.RotationBannerPosition
import com.lanretix.smartpass.core.model.Search
import com.lanretix.smartpass.core.model.ServiceList
import com.lanretix.smartpass.core.model.SideMenuData
import com.lanretix.smartpass.core.model.TelasaUpsell
import com.lanretix.smartpass.core.model.Version
import com.lanretix.smartpass.core.model.WebSettingsData
import com.lanretix.smartpass.core.model.WebTitleData
import com.lanretix.smartpass.core.model.WeeklyChance
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.core.model.abtesting.ChangeHomeDailyCardInitialOrder
import com.lanretix.smartpass.core.model.abtesting.DailySideMenuFirstView
import com.lanretix.smartpass.core.model.abtesting.MyPageCardBubble
import com.lanretix.smartpass.core.model.abtesting.MyPageWeatherNaviPanel

/**
 * Nothing is cached or retried here, so each call asks the client again. Nothing is caught either,
 * so any exception thrown by the client or a mapper reaches the caller unchanged.
 */
class DefaultPontaPassCdnApi(
    private val client: PontaPassCdnApiClient
) : PontaPassCdnApi {

    /**
     * The settings and talks for AI chat come from two separate client calls with separate
     * mappers. Nothing here joins or checks them against each other, so a caller that needs both
     * must make both calls.
     */
    override suspend fun getAiChatSettings(): AiChatSettingsData {
        return AiChatSettingsMapper(client.getAiChatSettings())
    }

    override suspend fun getAiChatTalks(): AiChatTalksData {
        return AiChatTalksMapper(client.getAiChatTalks())
    }

    /**
     * Unlike most methods, this one builds the model directly from the response fields instead of
     * calling a mapper. A new field in BarcodeError therefore has to be copied here by hand.
     */
    override suspend fun getBarcodeError(): BarcodeError {
        val response = client.getBarcodeError()
        // A null title becomes an empty string and a null text becomes an empty list, so callers
        // never see null in these fields. The enable value passes through as received. The
        // coupon-check error below is built the same way, so keep the two in step.
        return BarcodeError(title = response.title ?: "", enable = response.enable, text = response.text ?: emptyList())
    }

    /**
     * This is one of the A/B-testing lookups; the others are the side menu first view, card bubble
     * and weather navi panel. Each comes back as a list built by its own mapper under the
     * abtesting package, and what an empty or missing response turns into is decided by that
     * mapper.
     */
    override suspend fun getChangeHomeDailyCardInitialOrder(): List<ChangeHomeDailyCardInitialOrder> {
        return ChangeHomeDailyCardInitialOrderMapper(client.getChangeHomeDailyCardInitialOrder())
    }

    /**
     * Named arguments are used, so the argument order differs from getBarcodeError without effect.
     * Reordering the constructor parameters would not change the result.
     */
    override suspend fun getCouponCheckError(): CouponCheckError {
        val response = client.getCouponCheckError()
        // This uses the same null defaults as the barcode error: an empty title and an empty text
        // list. A change to one should be checked against the other.
        return CouponCheckError(enable = response.enable, title = response.title ?: "", text = response.text ?: emptyList())
    }

    /**
     * This no-argument form and the keyed overload further down both go through DailyCardMapper. A
     * change to the mapper therefore affects both paths at once.
     */
    override suspend fun getDailyCard(): DailyCard {
        return DailyCardMapper(client.getDailyCard())
    }

    override suspend fun getDailySideMenuFirstView(): List<DailySideMenuFirstView> {
        return DailySideMenuFirstViewMapper(client.getDailySideMenuFirstView())
    }

    override suspend fun getEntertainmentSettings(): EntertainmentSettings {
        return EntertainmentSettingsMapper(client.getEntertainmentSettings())
    }

    override suspend fun getGamplaCampaign(): GamplaCampaign {
        return GamplaCampaignMapper(client.getGamplaCampaign())
    }

    override suspend fun getGlobalNavigation(): GlobalNavigation {
        return GlobalNavigationMapper(client.getGlobalNavigation())
    }

    override suspend fun getHelp(): Help {
        return HelpMapper(client.getHelp())
    }

    /**
     * The result is a list, unlike the single HomeInformation and HomePromotion models next to it.
     * Callers should expect several entries, or none.
     */
    override suspend fun getHomeAnshin(): List<HomeAnshinData> {
        return HomeAnshinMapper(client.getHomeAnshin())
    }

    override suspend fun getHomeInformation(): HomeInformation {
        return HomeInformationMapper(client.getHomeInformation())
    }

    override suspend fun getHomePromotion(): HomePromotion {
        return HomePromotionMapper(client.getHomePromotion())
    }

    override suspend fun getHomeTitle(): HomeTitleSettings {
        return HomeTitleMapper(client.getHomeTitle())
    }

    override suspend fun getJack(): Jack {
        return JackMapper(client.getJack())
    }

    override suspend fun getLawsonPromotion(): LawsonPromotion {
        return LawsonPromotionMapper(client.getLawsonPromotion())
    }

    override suspend fun getLoginSettings(): LoginSettingsData {
        return LoginSettingsMapper(client.getLoginSettings())
    }

    /**
     * The mapper's result is returned as it is, so callers act on the mapped data without any
     * extra check here.
     */
    override suspend fun getMaintenance(): MaintenanceData {
        return MaintenanceMapper(client.getMaintenance())
    }

    override suspend fun getMyPageCardBubble(): List<MyPageCardBubble> {
        return MyPageCardBubbleMapper(client.getMyPageCardBubble())
    }

    override suspend fun getMyPageMenu(): List<MyPageMenu> {
        return MyPageMenuMapper(client.getMyPageMenu())
    }

    /**
     * This mapper is reached through a named function, toMyPageUsageReport, not by calling the
     * mapper object directly. Both overloads use that same function.
     */
    override suspend fun getMyPageUsageReport(): MyPageUsageReport {
        return MyPageUsageReportMapper.toMyPageUsageReport(client.getMyPageUsageReport())
    }

    /**
     * The key is passed to the client without being checked or changed. Only the client decides
     * what it selects. The mapping is the same as in the no-argument form.
     */
    override suspend fun getMyPageUsageReport(key: String): MyPageUsageReport {
        return MyPageUsageReportMapper.toMyPageUsageReport(client.getMyPageUsageReport(key))
    }

    override suspend fun getMyPageWeatherNaviPanel(): List<MyPageWeatherNaviPanel> {
        return MyPageWeatherNaviPanelMapper(client.getMyPageWeatherNaviPanel())
    }

    override suspend fun getPoint(): PointData {
        return PointMapper(client.getPoint())
    }

    override suspend fun getPontaPassBoost(): PontaPassBoost {
        return PontaPassBoostMapper(client.getPontaPassBoost())
    }

    /**
     * The file name goes to the client as given and is not checked here. The result goes through
     * the same mapper as getPontaPassBoost, so both calls yield the same model type.
     */
    override suspend fun getPontaPassBoostAbTest(fileName: String): PontaPassBoost {
        return PontaPassBoostMapper(
            client.getPontaPassBoostAbTest(fileName = fileName)
        )
    }

    /**
     * The mapper gets the raw frame-setting response, and its result is returned with no further
     * defaults applied.
     */
    override suspend fun getPontaPassPremiumDealFrameSetting(): PontaPassPremiumDealFrameSetting {
        return PontaPassPremiumDealFrameSettingMapper(
            client.getPontaPassPremiumDealFrameSetting()
        )
    }

    /**
     * Price plans are converted through mapPricePlans, which returns a single PricePlanData and
     * not a list.
     */
    override suspend fun getPricePlan(): PricePlanData {
        return PricePlanMapper.mapPricePlans(client.getPricePlan())
    }

    override suspend fun getPushPreDialog(): List<PushPreDialog> {
        return PushPreDialogMapper(client.getPushPreDialog())
    }

    /**
     * The url goes to the client unchanged. Both overloads share PushPreDialogMapper, so a list
     * from either source has the same shape.
     */
    override suspend fun getPushPreDialog(url: String): List<PushPreDialog> {
        return PushPreDialogMapper(client.getPushPreDialog(url))
    }

    /**
     * These A/B parameters come from their own client call. They are separate from the
     * file-name-based boost A/B test above.
     */
    override suspend fun getAbParameter(): List<AbParameter> {
        return AbParameterMapper(client.getAbParameter())
    }

    override suspend fun getQueryControl(): List<QueryControl> {
        return QueryControlMapper(client.getQueryControl())
    }

    override suspend fun getUqBanners(): List<UqBanner> {
        return UqBannerListMapper(client.getUqBanners())
    }

    override suspend fun getWalkthrough(): Walkthrough {
        return WalkthroughMapper(client.getWalkthrough())
    }

    /**
     * The Repro JSON is mapped through mapRepro into ReproData. Nothing else happens in this
     * method.
     */
    override suspend fun getReproJson(): ReproData {
        return ReproMapper.mapRepro(client.getReproJson())
    }

    /**
     * No mapper is used here. Inside run, the response is the receiver, and only its
     * bannerPosition is copied into a new RotationBannerPosition. If the response gains fields the
     * model needs, they must be added here.
     */
    override suspend fun getRotationBannerPositionJson(): RotationBannerPosition {
        return client.getRotationBannerPositionJson().run {
            RotationBannerPosition(bannerPosition)
        }
    }

    /**
     * Search, service list, Telasa upsell, version, web settings and coupon course all go through
     * named mapper functions instead of invoking the mapper directly.
     */
    override suspend fun getSearch(): Search {
        return SearchMapper.toSearch(client.getSearch())
    }

    override suspend fun getServiceList(): ServiceList {
        return ServiceListMapper.toServiceList(client.getServiceList())
    }

    /**
     * The no-argument form and the keyed form share SideMenuMapper. They differ only in which
     * client request supplies the data.
     */
    override suspend fun getSideMenu(): SideMenuData {
        return SideMenuMapper(client.getSideMenu())
    }

    /**
     * The key goes to the client as it is, and an empty string is passed on without any check
     * here.
     */
    override suspend fun getSideMenu(key: String): SideMenuData {
        return SideMenuMapper(client.getSideMenu(key))
    }

    override suspend fun getTelasaUpsell(): TelasaUpsell {
        return TelasaUpsellMapper.toTelasaUpsell(client.getTelasaUpsell())
    }

    override suspend fun getVersion(): Version {
        return VersionMapper.toVersion(client.getVersion())
    }

    override suspend fun getWebSettings(): WebSettingsData {
        return WebSettingsMapper.toWebSettingsData(client.getWebSettings())
    }

    override suspend fun getWebTitle(): WebTitleData {
        return WebTitleMapper(client.getWebTitle())
    }

    override suspend fun getWeeklyChance(): WeeklyChance {
        return WeeklyChanceMapper(client.getWeeklyChance())
    }

    /**
     * The return type is WeeklyLawsonEntity, not a Data or plain model name. Callers receive
     * exactly what WeeklyLawsonMapper builds.
     */
    override suspend fun getWeeklyLawson(): WeeklyLawsonEntity {
        return WeeklyLawsonMapper(client.getWeeklyLawson())
    }

    override suspend fun getCouponCourse(): CouponCourse {
        return CouponCourseMapper.toCouponCourse(client.getCouponCourse())
    }

    /**
     * This is the keyed overload of getDailyCard. It passes the key through to the client, maps
     * with the same DailyCardMapper, and returns the same DailyCard type as the no-argument call.
     */
    override suspend fun getDailyCard(key: String): DailyCard {
        return DailyCardMapper(client.getDailyCard(key))
    }
}
