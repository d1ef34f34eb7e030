package com.lanretix.smartpass.preferences

import android.content.Context
import android.location.Geocoder
import android.location.Location
import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.abtesting.HomeDailyCardOrderListener
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.Geolocation
import com.lanretix.smartpass.core.model.GeolocationCoordinates
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.ReproData
import com.lanretix.smartpass.core.model.TelasaUpsell
import com.lanretix.smartpass.core.model.Version
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.wallet.WalletCacheData

/**
 * Interface for stored app values. Several setters here accept null while the matching getters are
 * declared non-null, so readers of those values need no null check.
 */
interface AppPreferences {

    fun getNoticeData(): List<NoticeManager.NoticeData>

    fun setUserAgent(userAgent: String?)

    fun setMusicAutoPlay(value: Boolean)

    fun clearAppInfo()

    fun isMusicAutoPlay(): Boolean

    fun setWeeklyContents(list: List<CouponComponent.WeeklyContent>)

    fun setPushToken(pushToken: String?)

    fun clearUserData()

    fun setTelasaUpsell(telasaUpsell: TelasaUpsell?)

    fun getUserId(): String

    fun getLastGuideTime(): Long

    fun setVersion(version: Version)

    fun clearTerminationFlags()

    fun setTabIndex(tabIndex: Int)

    fun setOnboardingDone(value: Boolean)

    /**
     * Declared non-null, unlike getTab or getTtls, so callers need no fallback for this value.
     */
    fun getWeatherPushSettingControl(): Version.WeatherPushSettingControl

    fun getGuideInterval(): Long

    fun getPushInterval(): Long

    fun isOnboardingDone(): Boolean

    fun setSessionId(sessionId: String?)

    fun clearNoticeData()

    fun setCarrierCode(carrierCode: String?)

    fun setCountryCode(code: String?)

    fun isLolaAgreedTerms(): Boolean

    fun clearFinishedNotices()

    fun clearSessionId()

    fun getTab(): Version.Tab?

    fun clearPushToken()

    fun isSso(): Boolean

    fun isLolaSso(): Boolean

    fun setSso(value: Boolean)

    fun getNoticeRePushSec(): Long

    fun isAdConsented(): Boolean

    /**
     * Accepts null, but getBoostCampaignIds is declared non-null; setEntryBoostCampaignIds and
     * setPontaBoostCampaigns follow the same pattern.
     */
    fun setBoostCampaignIds(campaignIds: List<PontaPassBoost.CampaignId>?)

    fun isLocationEnabled(): Boolean

    /**
     * Unlike the other list getters, this one is nullable, so callers must handle null.
     */
    fun getRecentRoutes(): ArrayList<String>?

    fun isDebugMode(): Boolean

    /**
     * Returned as a Set, so each id appears at most once and order is not part of the contract.
     */
    fun getFavoriteIds(): Set<Long>

    fun isPushEnabled(): Boolean

    fun setLolaSso(value: Boolean)

    /**
     * Accepts null, but getSearchWordList is declared non-null.
     */
    fun setSearchWordList(list: List<String>?)

    fun isLoggedInLastYear(): Boolean

    fun getWalletCacheData(): WalletCacheData?

    fun setFcmToken(token: String?)

    fun setAdConsented(value: Boolean)

    fun getMusicList(): List<MusicManager.MusicInfo>

    fun setSsoToken(ssoToken: String?)

    fun clearMusicList()

    fun setEntryBoostCampaignIds(campaignIds: List<PontaPassBoost.CampaignId>?)

    fun setLastGuideTime(value: Long)

    fun getAuPaySdk(): Version.AuPaySdk?

    fun getStartCount(): Int

    /**
     * Both this setter and getDisplayBanner use Boolean?, so null is a third state, separate from
     * false.
     */
    fun setDisplayBanner(displayFlag: Boolean?)

    fun getUserAgent(): String?

    fun updateLocationInfo(geocoder: Geocoder, location: Location?)

    fun getPushToken(): String?

    fun setSearchWord(searchWord: String?)

    fun clearLocalVideos()

    fun getTabIndex(): Int

    fun setDebugMode(value: Boolean)

    fun getSearchWordList(): List<String>

    fun getSessionId(): String?

    fun setTelasaContentId(contentId: String?)

    fun setLoggedInLastYear(value: Boolean)

    fun getCarrierCode(): String?

    fun getRetryCount(): Int

    fun getBadgeCount(): Int

    fun getDeviceId(): String

    fun clearSearchWords()

    fun isLoggedInThisYear(): Boolean

    fun setExtraParameters(parameters: Map<String, String>)

    fun isFirstRun(): Boolean

    fun setFavoriteIds(favoriteIds: Set<Long>)

    fun setLoggedInThisYear(value: Boolean)

    fun getAuPayContents(): List<CouponComponent.AuPayContent>

    fun getDeviceOs(): String

    fun getDeviceModel(): String

    fun setSendAnalyticsLog(value: Boolean)

    fun setNoticeNewestId(noticeId: String?)

    fun clearFavoriteIds()

    fun getAppVersion(): String

    fun getVersionCode(): Int

    fun getPontaPoint(): Version.PontaPoint?

    fun isSendAnalyticsLog(): Boolean

    fun getDeviceName(): String

    fun setTabSettingDraft(value: Boolean)

    fun isTabSettingDraft(): Boolean

    /**
     * Always returns coordinates, never null, unlike getGeolocation.
     */
    fun getGeolocationCoordinates(locationManager: LocationManager): GeolocationCoordinates

    fun setDoorCouponSaved(value: Boolean)

    fun setAppId(value: String?)

    fun getSessionTimestamp(): Long

    fun clearGeolocation()

    fun isDoorCouponSaved(): Boolean

    fun setRegion(region: String)

    fun isAuPlusDoorCouponSaved(): Boolean

    fun setAuPlusDoorCouponSaved(value: Boolean)

    fun setPushUrl(url: String?)

    fun getPontaBoostCampaigns(): List<String>

    fun setAuPayContents(list: List<CouponComponent.AuPayContent>)

    /**
     * Accepts null, but getLocalVideos is declared non-null.
     */
    fun setLocalVideos(list: List<VideoManager.LocalVideoRecord>?)

    fun getBoostCampaignIds(): List<PontaPassBoost.CampaignId>

    fun isCouponShown(): Boolean

    fun getFinishedNotices(): List<NoticeManager.NoticeData>

    fun clearReproData()

    fun setAppPlayUrl(url: String?)

    fun isLoginRequired(): Boolean

    fun setPushInterval(pushInterval: Long)

    /**
     * Accepts null, but getMusicList is declared non-null.
     */
    fun setMusicList(list: List<MusicManager.MusicInfo>?)

    /**
     * ArrayList<*> accepts any element type, while getRecentRoutes declares ArrayList<String>; the
     * compiler will not catch a mismatch between them.
     */
    fun setRecentRoutes(list: ArrayList<*>)

    fun getExtraParameters(): Map<String, String>

    fun setFirstLaunchVersion(version: String?)

    fun getEntertainmentUserSurvey(): Version.EntertainmentUserSurvey?

    fun getVideoDisplayControl(): Version.VideoDisplayControl

    fun clearBanner()

    fun setRetryCount(retryCount: Int)

    fun getNoticeCategories(): List<String>

    fun clearWalletCacheData()

    fun getGeolocation(): Geolocation?

    fun setNoticeRePushSec(noticeRePushSec: Long)

    fun getEntryBoostCampaignIds(): List<PontaPassBoost.CampaignId>

    fun hasOpenedNoticeDetailOnce(): Boolean

    fun clearTelasaUpsell()

    fun setWalletCacheData(data: WalletCacheData?)

    fun setFavoriteSortType(sortType: MusicManager.FavoriteSortType)

    fun getMiniApp(): Version.MiniApp?

    fun getDailyContents(): DailyContents

    fun getFcmToken(): String?

    fun setCachedNoticeToken(token: String?)

    fun getBanner(): Banner?

    fun setReproData(reproData: ReproData?)

    fun isPontaCardLinkageRequired(): Boolean

    fun getRegion(): String

    fun setCouponShown(value: Boolean)

    fun getSsoToken(): String?

    fun setBadgeCount(badgeCount: Int)

    fun setAuPayCampaignListJson(json: String?)

    fun setTimerFirst(value: Long)

    fun setTimerSecond(value: Long)

    /**
     * Accepts a null context.
     */
    fun updateWidgets(context: Context?, isClick: Boolean)

    fun getTimerFirst(): Long

    fun setAuPayCampaignListFetchedAt(value: Long)

    fun getLocalVideos(): List<VideoManager.LocalVideoRecord>

    fun getTimerSecond(): Long

    fun setSecretKey(value: String?)

    fun getLwBarcodeUsedMessage(): Version.LwBarcodeUsedMessage?

    fun getAuPayCampaignListFetchedAt(): Long

    fun getReproData(): ReproData?

    fun setExId(exId: String)

    fun clearDailyContents()

    fun setLoginRequired(value: Boolean)

    fun setSearchHistory(list: ArrayList<*>?)

    fun isPontaLinkageRequired(): Boolean

    fun setPontaCardLinkageRequired(value: Boolean)

    fun setBanner(banner: Banner)

    fun isRating(): Boolean

    fun setPontaLinkageRequired(value: Boolean)

    fun getWeeklyContents(): List<CouponComponent.WeeklyContent>

    fun isSurvey(): Boolean

    /**
     * No setter for the start count is declared here; the count changes through this call.
     */
    fun incrementStartCount()

    fun getFavoriteSortType(): MusicManager.FavoriteSortType

    fun isBadgeDisplay(): Boolean

    fun getLolaMenuItems(): List<Version.LOLaMenuItem>

    fun setMemberId(memberId: String?)

    fun clearWeeklyContents()

    fun setRating(value: Boolean)

    fun setViewHistory(list: ArrayList<*>?)

    fun setHomeDailyCardOrderListener(listener: HomeDailyCardOrderListener?)

    fun isPushAuthenticated(): Boolean

    fun isCouponTelasaShown(): Boolean

    fun getTelasaUpsell(): TelasaUpsell?

    fun getNaviPushSettingControl(): Version.NaviPushSettingControl

    fun getTtls(): Version.Ttls?

    fun clearAuPayContents()

    fun isRegularPeriodMember(): Boolean

    fun clearBoostCampaignIds()

    /**
     * No method here unsets the flag that hasOpenedNoticeDetailOnce reads.
     */
    fun markNoticeDetailOpened()

    fun getTelasaUpsellShowCount(): Int

    fun setGeolocation(geolocation: Geolocation)

    fun setPontaBoostCampaigns(list: List<String>?)

    fun setDailyContents(dailyContents: DailyContents)

    fun getExId(): String

    fun isAuPayCampaignListShown(): Boolean

    fun getDisplayBanner(): Boolean?

    fun setNavigationTarget(navigation: String?)

    fun setNoticeCategories(list: List<String>)

    fun resetBadgeCount()
}
