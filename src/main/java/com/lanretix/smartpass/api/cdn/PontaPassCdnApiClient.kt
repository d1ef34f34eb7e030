/*
 * Retrofit declaration of the CDN requests behind PontaPassCdnApi, with one suspending GET per
 * configuration or content JSON file. Fixed paths have no leading slash, so Retrofit appends them
 * to the base URL's path, which must end with a slash; the @Url overloads take a whole address
 * instead. Bodies come back as raw Response types, decoded by the converter the Retrofit instance
 * was built with. A non-2xx status throws HttpException, and a network failure surfaces as an
 * IOException from the suspending call.
 */
package com.lanretix.smartpass.api.cdn

import com.lanretix.smartpass.api.abtesting.response.ChangeHomeDailyCardInitialOrderResponse
import com.lanretix.smartpass.api.response.AbParameterResponse
import com.lanretix.smartpass.api.response.QueryControlResponse
import com.lanretix.smartpass.api.response.UqBannerListResponse
import com.lanretix.smartpass.api.response.WalkthroughResponse
import com.lanretix.smartpass.api.abtesting.response.DailySideMenuFirstViewResponse
import com.lanretix.smartpass.api.abtesting.response.MyPageCardBubbleResponse
import com.lanretix.smartpass.api.abtesting.response.MyPageWeatherNaviPanelResponse
import com.lanretix.smartpass.api.response.AiChatSettingsResponse
import com.lanretix.smartpass.api.response.AiChatTalksResponse
import com.lanretix.smartpass.api.response.BarcodeErrorResponse
import com.lanretix.smartpass.api.response.CouponCheckErrorResponse
import com.lanretix.smartpass.api.response.CouponCourseResponse
import com.lanretix.smartpass.api.response.DailyCardResponse
import com.lanretix.smartpass.api.response.EntertainmentSettingsResponse
import com.lanretix.smartpass.api.response.GamplaCampaignResponse
import com.lanretix.smartpass.api.response.GlobalNavigationResponse
import com.lanretix.smartpass.api.response.HelpResponse
import com.lanretix.smartpass.api.response.HomeAnshinResponse
import com.lanretix.smartpass.api.response.HomeInformationResponse
import com.lanretix.smartpass.api.response.HomePromotionResponse
import com.lanretix.smartpass.api.response.HomeTitleResponse
import com.lanretix.smartpass.api.response.JackResponse
import com.lanretix.smartpass.api.response.LawsonPromotionResponse
import com.lanretix.smartpass.api.response.LoginSettingsResponse
import com.lanretix.smartpass.api.response.MaintenanceResponse
import com.lanretix.smartpass.api.response.MyPageMenuResponse
import com.lanretix.smartpass.api.response.MyPageUsageReportResponse
import com.lanretix.smartpass.api.response.PointResponse
import com.lanretix.smartpass.api.response.PontaPassBoostResponse
import com.lanretix.smartpass.api.response.PontaPassPremiumDealFrameSettingResponse
import com.lanretix.smartpass.api.response.PricePlanResponse
import com.lanretix.smartpass.api.response.PushPreDialogResponse
import com.lanretix.smartpass.api.response.ReproResponse
import com.lanretix.smartpass.api.response.RotationBannerPositionResponse
import com.lanretix.smartpass.api.response.SearchResponse
import com.lanretix.smartpass.api.response.ServiceListResponse
import com.lanretix.smartpass.api.response.SideMenuResponse
import com.lanretix.smartpass.api.response.TelasaUpsellResponse
import com.lanretix.smartpass.api.response.VersionResponse
import com.lanretix.smartpass.api.response.WebSettingsResponse
import com.lanretix.smartpass.api.response.WebTitleResponse
import com.lanretix.smartpass.api.response.WeeklyChanceResponse
import com.lanretix.smartpass.api.response.WeeklyLawsonResponse

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

interface PontaPassCdnApiClient {
    /**
     * Most paths end in a platform file, android.json, inside a feature folder. Some include a
     * version segment such as v1, v2 or v4, and changing that segment points the request at a
     * different file.
     */
    @GET("version/android.json")
    suspend fun getVersion(): VersionResponse

    @GET("servicelist/android.json")
    suspend fun getServiceList(): ServiceListResponse

    @GET("ai_chat_talks/android.json")
    suspend fun getAiChatTalks(): AiChatTalksResponse

    @GET("ai_chat_settings/android.json")
    suspend fun getAiChatSettings(): AiChatSettingsResponse

    @GET("search/v1/android.json")
    suspend fun getSearch(): SearchResponse

    @GET("jack/v1/android.json")
    suspend fun getJack(): JackResponse

    @GET("anshin/android.json")
    suspend fun getHomeAnshin(): HomeAnshinResponse

    @GET("homepromo/android.json")
    suspend fun getHomePromotion(): HomePromotionResponse

    @GET("homeinfo/android.json")
    suspend fun getHomeInformation(): HomeInformationResponse

    @GET("rotationbanner/android.json")
    suspend fun getRotationBannerPositionJson(): RotationBannerPositionResponse

    @GET("loginsettings/android.json")
    suspend fun getLoginSettings(): LoginSettingsResponse

    @GET("webtitle/android.json")
    suspend fun getWebTitle(): WebTitleResponse

    @GET("websettings/v1/android.json")
    suspend fun getWebSettings(): WebSettingsResponse

    @GET("globalnavigation/v2/android.json")
    suspend fun getGlobalNavigation(): GlobalNavigationResponse

    /**
     * Unlike most entries, this path names upsell.json directly rather than an android.json file.
     */
    @GET("telasa/upsell.json")
    suspend fun getTelasaUpsell(): TelasaUpsellResponse

    @GET("maintenance/v1/android.json")
    suspend fun getMaintenance(): MaintenanceResponse

    @GET("gampla_campaign/android.json")
    suspend fun getGamplaCampaign(): GamplaCampaignResponse

    @GET("sidemenu/v1/android.json")
    suspend fun getSideMenu(): SideMenuResponse

    @GET
    suspend fun getSideMenu(@Url url: String): SideMenuResponse

    @GET("dailycard/android.json")
    suspend fun getDailyCard(): DailyCardResponse

    @GET
    suspend fun getDailyCard(@Url url: String): DailyCardResponse

    /**
     * The body is a top-level JSON array, so the return type is a List rather than a wrapper
     * object.
     */
    @GET("pushpredialog/android.json")
    suspend fun getPushPreDialog(): List<PushPreDialogResponse>

    /** The pre-dialog file of an A/B test variant, by its full URL. */
    @GET
    suspend fun getPushPreDialog(@Url url: String): List<PushPreDialogResponse>

    /**
     * Also a top-level array. This file sits at the root of ab_test/, while individual tests are
     * read from subfolders of ab_test further down.
     */
    @GET("ab_test/android.json")
    suspend fun getAbParameter(): List<AbParameterResponse>

    @GET("querycontrol/android.json")
    suspend fun getQueryControl(): List<QueryControlResponse>

    /**
     * Unlike the list endpoints, the banners arrive wrapped in UqBannerListResponse, while
     * PontaPassCdnApi exposes a plain list.
     */
    @GET("uqbanner/android.json")
    suspend fun getUqBanners(): UqBannerListResponse

    @GET("walkthrough/android.json")
    suspend fun getWalkthrough(): WalkthroughResponse

    @GET("mypagemenu/android.json")
    suspend fun getMyPageMenu(): List<MyPageMenuResponse>

    /**
     * A/B test file in its own ab_test subfolder, read as a list of per-test entries.
     */
    @GET("ab_test/my_page_weather_navi_panel/android.json")
    suspend fun getMyPageWeatherNaviPanel(): List<MyPageWeatherNaviPanelResponse>

    @GET("lawsonpromo/android.json")
    suspend fun getLawsonPromotion(): LawsonPromotionResponse

    @GET("weekly/android.json")
    suspend fun getWeeklyLawson(): WeeklyLawsonResponse

    @GET("weekly_chance/android.json")
    suspend fun getWeeklyChance(): WeeklyChanceResponse

    @GET("mypageusagereport/android.json")
    suspend fun getMyPageUsageReport(): MyPageUsageReportResponse

    @GET
    suspend fun getMyPageUsageReport(@Url url: String): MyPageUsageReportResponse

    @GET("entertainment/v2/android.json")
    suspend fun getEntertainmentSettings(): EntertainmentSettingsResponse

    @GET("home_title/v1/android.json")
    suspend fun getHomeTitle(): HomeTitleResponse

    @GET("point/android.json")
    suspend fun getPoint(): PointResponse

    @GET("price_plan/android.json")
    suspend fun getPricePlan(): PricePlanResponse

    @GET("coupon_course/v1/android.json")
    suspend fun getCouponCourse(): CouponCourseResponse

    @GET("coupon_check_error/android.json")
    suspend fun getCouponCheckError(): CouponCheckErrorResponse

    @GET("barcode_error/android.json")
    suspend fun getBarcodeError(): BarcodeErrorResponse

    @GET("repro/android.json")
    suspend fun getReproJson(): ReproResponse

    @GET("help/android.json")
    suspend fun getHelp(): HelpResponse

    /**
     * Default boost file; getPontaPassBoostAbTest below reads a sibling file in the same v4 folder
     * into the same response type.
     */
    @GET("ppboost/v4/android.json")
    suspend fun getPontaPassBoost(): PontaPassBoostResponse

    @GET("ppboost/v4/{fileName}")
    suspend fun getPontaPassBoostAbTest(
        @Path("fileName") fileName: String,
    ): PontaPassBoostResponse

    /**
     * This read and the two below each target their own ab_test subfolder, and each body is a JSON
     * array.
     */
    @GET("ab_test/daily_side_menu_first_view/android.json")
    suspend fun getDailySideMenuFirstView(): List<DailySideMenuFirstViewResponse>

    @GET("ab_test/change_home_daily_card_initial_order/android.json")
    suspend fun getChangeHomeDailyCardInitialOrder(): List<ChangeHomeDailyCardInitialOrderResponse>

    @GET("ab_test/mypage_card_bubble/android.json")
    suspend fun getMyPageCardBubble(): List<MyPageCardBubbleResponse>

    /**
     * Same relative path as AuCLCdnApiClient.getPontaPassPremiumDealPanel, but read into
     * PontaPassPremiumDealFrameSettingResponse. Both requests go to one file only if the two
     * Retrofit instances share a base URL.
     */
    @GET("pppd/android.json")
    suspend fun getPontaPassPremiumDealFrameSetting(): PontaPassPremiumDealFrameSettingResponse
}
