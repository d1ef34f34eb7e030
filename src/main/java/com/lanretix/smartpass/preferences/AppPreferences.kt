/*
 * Declares the app's stored flags, timestamps, counters, tokens, lists, cached responses and
 * values nested in Version behind one interface. Access comes in mixed styles: Kotlin properties,
 * is/set and get/set function pairs, one-way mark and increment calls, and separate clear and
 * reset calls. Some read-only properties have their writer as a separate function, as with
 * cachedNotices and setCachedNotices. AppPreferencesEntryPoint hands out the instance from the
 * Hilt singleton component.
 */
package com.lanretix.smartpass.preferences

import android.content.Context
import android.content.SharedPreferences
import android.location.Geocoder
import android.location.Location
import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.http.xml.TitleResponse
import com.lanretix.pass.launcher.http.xml.VersionResponse
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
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
 * declared non-null, so readers of those values need no null check. Some values are read and
 * written under more than one name; DefaultAppPreferences says which names share a stored key.
 */
interface AppPreferences {

    var isSplashShown: Boolean

    /**
     * This is the writable form; isVideoAutoPlay below is a separate read-only member under a
     * different name.
     */
    var videoAutoPlay: Boolean

    fun isOpenedFromLink(): Boolean

    fun setOpenedFromLink(opened: Boolean)

    fun isShowPermissionLocation(): Boolean

    fun setShowPermissionLocation(show: Boolean)

    fun isNoticeNew(): Boolean

    fun setNoticeNew(isNew: Boolean)

    var isPpassTargetGroupNumSet: Boolean

    /**
     * Both are read-only here; setVersionInfo takes a whole Version, whose nested types these two
     * settings use.
     */
    val weatherPushSettings: Version.WeatherPushSettingControl

    val naviPushSettings: Version.NaviPushSettingControl

    fun setVersionInfo(version: Version)

    /**
     * Time values in this interface are Long, while the closed floating banner date is an Int.
     */
    var lastSyncTime: Long

    val widgetUpdateTime: Long

    var lastWeatherTime: Long

    val lastBannerTime: Long

    fun setPhoneAuthJudgeTimestamp(timestamp: Long)

    fun isInitialized(): Boolean

    fun setInitialized(initialized: Boolean)

    fun resetSortHomeShelf()

    fun newsBadgeCount(): Int

    fun setNewsBadgeCount(count: Int)

    fun setLaunchTracked()

    fun isDoNotShowPickableTutorialDialogNextTime(): Boolean

    fun setDoNotShowPickableTutorialDialogNextTime(doNotShow: Boolean)

    var analyticsEnabled: Boolean

    fun clearOpoAppPermissionLastPermission()

    /**
     * Nullable in both directions, and clearWalletCache is declared as a separate call as well.
     */
    fun getWalletCache(): WalletCacheData?

    fun setWalletCache(data: WalletCacheData?)

    fun getFavoriteSortType(): MusicManager.FavoriteSortType

    fun setFavoriteSortType(type: MusicManager.FavoriteSortType)

    val isVideoAutoPlay: Boolean

    fun setHomeInformationClosed(autoPlay: Boolean)

    fun isHomeInfomationRepairEntryClosed(): Boolean

    var lastUpdateTime: Long

    fun isSendSystemAuIdHashCodeComplete(): Boolean

    fun setSendSystemAuIdHashCodeComplete(complete: Boolean)

    /**
     * Search history appears in three shapes: this nullable ArrayList, the nullable recentItems,
     * and the non-null recentSearches; saveSearchWords accepts only a non-null list.
     */
    fun getSearchHistory(): ArrayList<String>?

    var recentItems: ArrayList<String>?

    val recentSearches: List<String>

    fun saveSearchWords(words: List<String>)

    fun getNoticeDataList(): List<NoticeManager.NoticeData>

    /**
     * The setter takes a nullable ArrayList while getNoticeDataList returns a non-null List, which
     * is one case of the nullable-setter pattern.
     */
    fun setNoticeDataList(noticeDataList: ArrayList<NoticeManager.NoticeData>?)

    val cachedNotices: List<NoticeManager.NoticeData>

    fun setCachedNotices(notices: ArrayList<NoticeManager.NoticeData>?)

    /**
     * Same nullable-setter, non-null-getter pattern as the notice lists, for both the history and
     * the favorite lists.
     */
    fun getMusicHistoryList(): List<String>

    fun setMusicHistoryList(musicHistoryList: List<String>?)

    fun getMusicFavoriteList(): List<String>

    fun setMusicFavoriteList(musicFavoriteList: List<String>?)

    fun markMusicAutoPlayUsed()

    /**
     * Takes a nullable Boolean, so null can be passed as a third value besides true and false.
     */
    fun setNotificationPreDialogShown(enabled: Boolean?)

    fun isPushEnabled(): Boolean

    val notShowNotificationPermissionDialog: Boolean

    val isPushPermissionAsked: Boolean

    fun incrementVideoPlayCount()

    fun clearCache()

    var locationPermissionAsked: Boolean

    fun isJunior(): Boolean

    fun isLocationEnabled(): Boolean

    fun getLastSurveyTime(): Long

    fun getLastLocationTime(): Long

    fun clearSession()

    fun isLimitedNoticeNew(): Boolean

    var isRatingShown: Boolean

    var lastSurveyKey: String?

    fun clearWalletCache()

    fun getPreviousPage(): String?

    fun setPreviousPage(value: String?)

    fun isLocationPreDialogShown(): Boolean

    fun markLocationPreDialogShown()

    fun homeNewsBadgeCount(): Int

    fun setHomeNewsBadgeCount(count: Int)

    /**
     * Overloaded with the no-argument getGeolocation below. This one needs a LocationManager and
     * returns non-null GeolocationCoordinates, while the other returns a nullable Geolocation, so
     * the argument decides which type the caller gets.
     */
    fun getGeolocation(locationManager: LocationManager): GeolocationCoordinates

    val lolaMenuItems: List<Version.LOLaMenuItem>

    val lastLocationAddress: String?

    fun setAuPayTermAgreed(agreed: Boolean)

    fun isAuPayTermAgreed(): Boolean

    /**
     * Accepts only a non-null Geolocation, while the matching no-argument getGeolocation may
     * return null.
     */
    fun setGeolocation(latLon: Geolocation)

    fun getGeolocation(): Geolocation?

    fun clearUserAreaLatLon()

    fun setMiniAppUrl(value: String?)

    var ssoToken: String?

    var language: String?

    fun setEnqueteMusic(value: String?)

    fun clearRegion()

    val isAppUpdateRequired: Boolean

    var firstLaunchVersion: String?

    fun getHiddenHomePromotion(): String

    fun setHiddenHomePromotion(campaignId: String)

    fun clearAppVersion()

    val nickname: String

    var countryCode: String?

    val sessionToken: String

    var cachedNoticeToken: String?

    val deviceName: String

    /**
     * One of several parameterless reset or clear calls here, alongside clearSession,
     * resetLoginState and clearLoginData.
     */
    fun resetSession()

    fun isQrcodePermissionDialogNeeded(): Boolean

    fun getReproUserProfileVersion(): Int

    fun getSessionCount(): Int

    /**
     * Nullable in both directions, with clearReproData declared separately.
     */
    fun getReproData(): ReproData?

    fun setReproData(reproData: ReproData?)

    /**
     * Read and saved as nullable, with clearTelasaUpsell declared separately.
     */
    fun getTelasaUpsell(): TelasaUpsell?

    fun saveTelasaUpsell(upsell: TelasaUpsell?)

    fun clearTelasaUpsell()

    /**
     * The getter may return null, but setSideMenuJson takes only a non-null String.
     */
    fun getSideMenuJson(): String?

    fun setSideMenuJson(json: String)

    fun getRotationBannerPausedIndex(): Int

    fun setRotationBannerPausedIndex(index: Int)

    /** Songs played, for the my page music panel (0 until the player records plays). */
    fun getMusicUsageCount(): Long

    /** Videos watched, for the my page video panel (0 until the player records plays). */
    fun getVideoUsageCount(): Long

    var tabIndex: Int

    fun resetRotationBanner()

    /**
     * Two writable lists with the same element type, PontaPassBoost.CampaignId, under different
     * names.
     */
    var pontaPassCampaigns: List<PontaPassBoost.CampaignId>

    var pontaPassBoostCampaigns: List<PontaPassBoost.CampaignId>

    fun isMusicAutoPlay(): Boolean

    val isAgreedTerms: Boolean

    fun setMusicAutoPlay(value: Boolean)

    var secretKey: String?

    val userId: String

    var memberId: String?

    val advertisingId: String?

    var pushToken: String?

    /** Whether a Marketing Cloud profile with the user's hash was last sent. */
    var hasMarketingCloudProfile: Boolean

    fun setEnqueteGender(value: String?)

    fun setEnqueteGeneration(value: String?)

    /**
     * Read-only Long totals here, alongside the parameterless incrementMusicPlayCount and
     * incrementVideoPlayCount and the usage count getters.
     */
    val totalMusicPlayCount: Long

    val totalVideoPlayCount: Long

    val musicFirstPlay: Boolean

    fun isMusicAutoPlayConfirmed(): Boolean

    var musicLastPlaying: Boolean

    fun resetLoginState()

    fun getFirstLaunchTime(): Long

    fun setFirstLaunchTime(value: Long)

    fun isFirstRun(): Boolean

    val isOnboardingDone: Boolean

    fun setLastNoticeTime(value: Long)

    val newsAppKDDIFail: Boolean

    fun getLwBarcodeMessage(): Version.LwBarcodeUsedMessage?

    val homeNotificationLineNum: Int

    /**
     * Nullable, so null is a third state beside true and false that callers must handle.
     */
    val locationConsent: Boolean?

    fun isTutorialShown(): Boolean

    fun markUserAreaLatLonInquired()

    fun isRotationBannerScrollable(): Boolean

    fun setRotationBannerScrollable(scrollable: Boolean)

    fun getMusicList(): List<MusicManager.MusicInfo>

    fun setMusicList(list: List<MusicManager.MusicInfo>?)

    var localVideos: List<VideoManager.LocalVideoRecord>

    /**
     * Takes the standard SharedPreferences change-listener type and accepts null.
     */
    fun setAbTestSettings(listener: SharedPreferences.OnSharedPreferenceChangeListener?)

    /**
     * Writable, next to the read-only isWidgetVisible under a different name.
     */
    var widgetVisible: Boolean

    val abTestEnabled: Boolean

    val isWidgetVisible: Boolean

    fun clearLoginData()

    var isSurveyAnswered: Boolean

    val isDebugMode: Boolean

    fun markLoginStatusOfFAUserPropertyInitialized()

    fun getWeeklyCoupons(): List<CouponComponent.WeeklyContent>

    fun setWeeklyCoupons(weeklyContents: List<CouponComponent.WeeklyContent>)

    /**
     * A Set, so favorite IDs hold no duplicates.
     */
    fun getFavoriteIds(): Set<Long>

    fun setFavoriteIds(favoriteIds: Set<Long>)

    fun getAuPayContents(): List<CouponComponent.AuPayContent>

    fun setAuPayContents(auPayContents: List<CouponComponent.AuPayContent>)

    /**
     * Header values may be null, but keys may not.
     */
    fun getHeaders(): Map<String, String?>

    fun setHeaders(headers: Map<String, String?>)

    fun onLaunch()

    fun incrementMusicPlayCount()

    fun clearEntertainmentSurvey()

    /**
     * The Location argument is nullable, so callers may pass none; the Geocoder is required.
     */
    fun updateLocationInfo(geocoder: Geocoder, location: Location?)

    var kppSerialIds: String?

    fun getLastDeepLink(): String?

    fun setLastDeepLink(value: String?)

    /**
     * Read as nullable but set only with a non-null Banner; clearBanner is declared separately.
     */
    fun getBanner(): Banner?

    fun setBanner(banner: Banner)

    fun clearBanner()

    val reader: Boolean

    /**
     * These values nested in Version are nullable, unlike getVideoDisplaySettings, which returns a
     * non-null value.
     */
    val pontaPoint: Version.PontaPoint?

    val ttls: Version.Ttls?

    fun getTabSettings(): Version.Tab?

    val miniApp: Version.MiniApp?

    fun getEntertainmentSurvey(): Version.EntertainmentUserSurvey?

    fun getVideoDisplaySettings(): Version.VideoDisplayControl

    fun getAuPaySdkVersion(): Version.AuPaySdk?

    var userInfo: String?

    var dailyContents: DailyContents

    fun setEnqueteMagazine(value: String?)

    fun setEnqueteVideo(value: String?)

    fun setEnqueteComic(value: String?)

    fun setAppActive(context: Context?, showing: Boolean)

    val tab: Version.Tab?

    fun clearNoticeCache()

    fun clearReproData()

    fun clearSearchCache()

    fun getClosedFloatingBannerDate(): Int

    fun setClosedFloatingBannerDate(date: Int)

    fun getTitleUpdateTime(): Long

    fun setTitleUpdateTime(time: Long)

    fun getTitleResponse(): TitleResponse?

    fun setTitleResponse(response: TitleResponse?)

    fun getWhiteListExpireTime(): Long

    fun setWhiteListExpireTime(time: Long)

    /**
     * The only set or save member here that returns a result, a Boolean.
     */
    fun saveVersionResponse(response: VersionResponse): Boolean

    /**
     * Nullable, unlike the non-null deviceName.
     */
    val deviceId: String?

    fun setFcmToken(token: String?)
}
