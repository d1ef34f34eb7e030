/*
 * Declares suspending reads of app configuration and content from the CDN, each returning a domain
 * model rather than a wire-format response. Every method has a same-named counterpart in
 * PontaPassCdnApiClient that returns the matching Response type, and the request paths are
 * declared there. Overloads with a parameter select a different source file: a host for the side
 * menu, daily card and usage report, a URL for the push pre-dialog, and a file name for the boost
 * A/B test.
 */
package com.lanretix.smartpass.api.cdn

import com.lanretix.smartpass.core.model.AbParameter
import com.lanretix.smartpass.core.model.AiChatSettingsData
import com.lanretix.smartpass.core.model.QueryControl
import com.lanretix.smartpass.core.model.UqBanner
import com.lanretix.smartpass.core.model.Walkthrough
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

interface PontaPassCdnApi {
    suspend fun getVersion(): Version
    suspend fun getAiChatTalks(): AiChatTalksData
    suspend fun getAiChatSettings(): AiChatSettingsData
    suspend fun getSearch(): Search
    suspend fun getJack(): Jack
    /**
     * Returns a list, although the client's getHomeAnshin returns a single HomeAnshinResponse, so
     * the list has to be taken out of that object.
     */
    suspend fun getHomeAnshin(): List<HomeAnshinData>
    suspend fun getHomePromotion(): HomePromotion
    suspend fun getHomeInformation(): HomeInformation
    suspend fun getRotationBannerPositionJson(): RotationBannerPosition
    suspend fun getLoginSettings(): LoginSettingsData
    suspend fun getWebTitle(): WebTitleData
    suspend fun getWebSettings(): WebSettingsData
    suspend fun getGlobalNavigation(): GlobalNavigation
    suspend fun getTelasaUpsell(): TelasaUpsell
    suspend fun getMaintenance(): MaintenanceData
    suspend fun getGamplaCampaign(): GamplaCampaign
    suspend fun getSideMenu(host: String): SideMenuData
    suspend fun getSideMenu(): SideMenuData
    suspend fun getDailyCard(): DailyCard
    /**
     * Same split as getSideMenu: the no-argument form reads dailycard/android.json, and this one
     * takes a host where the client counterpart needs a full URL.
     */
    suspend fun getDailyCard(host: String): DailyCard
    suspend fun getPushPreDialog(): List<PushPreDialog>
    suspend fun getPushPreDialog(url: String): List<PushPreDialog>
    suspend fun getAbParameter(): List<AbParameter>
    suspend fun getQueryControl(): List<QueryControl>
    /**
     * Returns a plain list, while the client returns the UqBannerListResponse wrapper.
     */
    suspend fun getUqBanners(): List<UqBanner>
    suspend fun getWalkthrough(): Walkthrough
    suspend fun getMyPageMenu(): List<MyPageMenu>
    /**
     * Backed by a file under ab_test/, like the three A/B reads at the end; each returns a list of
     * per-test entries.
     */
    suspend fun getMyPageWeatherNaviPanel(): List<MyPageWeatherNaviPanel>
    suspend fun getLawsonPromotion(): LawsonPromotion
    suspend fun getWeeklyLawson(): WeeklyLawsonEntity
    suspend fun getWeeklyChance(): WeeklyChance
    suspend fun getMyPageUsageReport(): MyPageUsageReport
    suspend fun getMyPageUsageReport(host: String): MyPageUsageReport
    suspend fun getEntertainmentSettings(): EntertainmentSettings
    suspend fun getHomeTitle(): HomeTitleSettings
    suspend fun getPoint(): PointData
    suspend fun getPricePlan(): PricePlanData
    suspend fun getCouponCourse(): CouponCourse
    suspend fun getCouponCheckError(): CouponCheckError
    suspend fun getBarcodeError(): BarcodeError
    suspend fun getReproJson(): ReproData
    suspend fun getHelp(): Help
    suspend fun getServiceList(): ServiceList
    suspend fun getPontaPassBoost(): PontaPassBoost
    /**
     * fileName names a file in ppboost/v4 that the client substitutes into its path. That folder
     * also holds the android.json read by getPontaPassBoost, and both calls yield the same
     * PontaPassBoost model.
     */
    suspend fun getPontaPassBoostAbTest(fileName: String): PontaPassBoost
    suspend fun getDailySideMenuFirstView(): List<DailySideMenuFirstView>
    suspend fun getChangeHomeDailyCardInitialOrder(): List<ChangeHomeDailyCardInitialOrder>
    suspend fun getMyPageCardBubble(): List<MyPageCardBubble>
    /**
     * Reads pppd/android.json, the same relative path AuCLCdnApiClient uses for the premium deal
     * panel, but into a frame-setting model.
     */
    suspend fun getPontaPassPremiumDealFrameSetting(): PontaPassPremiumDealFrameSetting
}
