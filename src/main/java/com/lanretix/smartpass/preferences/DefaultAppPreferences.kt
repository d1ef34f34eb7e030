package com.lanretix.smartpass.preferences

import android.content.Context
import android.content.SharedPreferences
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.util.Log
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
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
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.ui.home.banner.BannerCache
import com.lanretix.smartpass.wallet.WalletCacheData
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import me.leolin.shortcutbadger.ShortcutBadgeException
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * SharedPreferences-backed implementation of AppPreferences. The androidx edit block applies
 * asynchronously, so a write is visible to reads on this instance at once but reaches disk later.
 */
class DefaultAppPreferences @Inject constructor(
    @Named private val prefs: SharedPreferences,
    private val timeRepository: TimeRepository,
) : AppPreferences {
    /**
     * Gson and kotlinx Json write different formats. Each key must be read by the same library
     * that wrote it.
     */
    private val gson = Gson()
    /**
     * With explicitNulls off, null properties are left out when encoding, and missing nullable
     * properties decode as null.
     */
    private val json = Json { explicitNulls = false }

    /**
     * Null input gives null. A malformed value is removed from prefs, so the next read does not
     * fail again. Only JsonSyntaxException is caught, and other exceptions reach the caller.
     */
    private inline fun <reified T> fromJsonOrNull(
        json: String?,
        type: Class<T>,
        key: String
    ): T? {
        if (json != null) {
            return try {
                return gson.fromJson(json, type)
            } catch (e: JsonSyntaxException) {
                prefs.edit { remove(key) }
                null
            }
        }
        return null
    }

    /**
     * Takes a reflective Type so Gson keeps the element type of generic lists. Missing input gives
     * the default, and malformed input removes the key and gives the default.
     */
    private fun <T> fromJsonOrDefault(
        json: String?,
        type: Type,
        default: T,
        key: String
    ): T {
        if (json != null) {
            return try {
                gson.fromJson(json, type)
            } catch (e: JsonSyntaxException) {
                prefs.edit { remove(key) }
                default
            }
        }
        return default
    }

    /**
     * A null value gives null, and SharedPreferences treats putString(key, null) as remove(key).
     * Setters that pass null therefore delete the entry.
     */
    private fun toJsonOrNull(value: Any?): String? = value?.let { gson.toJson(value) }

    private fun addTodayToOpenDates(key: String) {
        // The set returned by getStringSet must not be modified, so it is copied before the new
        // day is added.
        val date = prefs.getStringSet(key, emptySet())?.toMutableSet() ?: mutableSetOf()
        // Dates are eight-digit day strings in the device's default time zone. Because the set
        // ignores duplicates, several calls on the same day record that day once.
        val today = SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(timeRepository.currentTimeMillis())
        date.add(today)
        prefs.edit { putStringSet(key, date) }
    }

    override val isSplashShown: Boolean
        get() = prefs.getBoolean("keySettingSoundAutoPlay", true)

    override fun setSplashShown(shown: Boolean) {
        prefs.edit { putBoolean("keySettingSoundAutoPlay", shown) }
    }

    override fun isDailyNotified(): Boolean {
        return prefs.getBoolean("isScheme", false)
    }

    override fun setDailyNotified(shown: Boolean) {
        prefs.edit { putBoolean("isScheme", shown) }
    }

    override fun isCouponNotified(): Boolean {
        return prefs.getBoolean("showPermissionLocation", true)
    }

    override fun setCouponNotified(shown: Boolean) {
        prefs.edit { putBoolean("showPermissionLocation", shown) }
    }

    override val isWeatherShown: Boolean
        get() = prefs.getBoolean("NoticeNew", false)

    override fun setWeatherShown(shown: Boolean) {
        prefs.edit { putBoolean("NoticeNew", shown) }
    }

    override fun isWeatherPushEnabled(): Boolean {
        return prefs.getBoolean("targetGroupConfigured", false)
    }

    override fun setWeatherPushEnabled(enabled: Boolean) {
        prefs.edit { putBoolean("targetGroupConfigured", enabled) }
    }

    override fun getWeatherPushSettings(): Version.WeatherPushSettingControl {
        // A missing value gives settings with both fields null. A malformed value is removed and
        // gives the same empty settings.
        val json = prefs.getString("WeatherPushSettingControl", null)
            ?: return Version.WeatherPushSettingControl(null, null)
        return runCatching {
            this.json.decodeFromString<Version.WeatherPushSettingControl>(json)
        }.getOrElse {
            prefs.edit { remove("WeatherPushSettingControl") }
            Version.WeatherPushSettingControl(null, null)
        }
    }

    override fun getNaviPushSettings(): Version.NaviPushSettingControl {
        val json = prefs.getString("NaviPushSettingControl", null)
            ?: return Version.NaviPushSettingControl(null, null)
        return runCatching {
            this.json.decodeFromString<Version.NaviPushSettingControl>(json)
        }.getOrElse {
            prefs.edit { remove("NaviPushSettingControl") }
            Version.NaviPushSettingControl(null, null)
        }
    }

    override fun saveVersionConfig(version: Version) {
        // Nullable sections are written with putString, so a section missing from this version
        // removes its stored JSON. The flag sections below use let instead, so a missing flag
        // keeps its previous stored boolean.
        prefs.edit {
            putString("ConfigTab", version.tab?.let { json.encodeToString(it) })
            putString("ConfigTtls", version.ttls?.let { json.encodeToString(it) })
            // A flag counts as on only when its value is exactly "1". Any other value stores
            // false.
            version.reproPush?.let { putBoolean("ConfigReproPush", it.flag == "1") }
            version.qrcodeLightUp?.let { putBoolean("ConfigQrcodeLightup", it.flag == "1") }
            putString("ConfigPontaPoint", version.pontaPoint?.let { json.encodeToString(it) })
            putString("ConfigMiniapp", version.miniApp?.let { json.encodeToString(it) })
            putString("ConfigVideoDisplayControl", version.videoDisplayControl?.let { json.encodeToString(it) })
            putString("NaviPushSettingControl", version.naviPushSettingControl?.let { json.encodeToString(it) })
            putString("WeatherPushSettingControl", version.weatherPushSettingControl?.let { json.encodeToString(it) })
            putString("lola_menu", version.lolaMenu?.let { json.encodeToString(it) })
            putString("EntertainmentUserSurvey", version.entertainmentUserSurvey?.let { json.encodeToString(it) })
            putString("configAuPaySdk", version.auPaySdk?.let { json.encodeToString(it) })
            version.newsAppKDDIFail?.let { putBoolean("newsAppKDDIFail", it.flag == "1") }
            // homeNotification is not nullable, so the line count is written on every save.
            putInt("homeNotificationLineNum", version.homeNotification.lineNum)
            putString("lwBarcodeUsedMessage", version.lwBarcodeUsedMessage?.let { json.encodeToString(it) })
        }
    }

    override fun setWeatherUpdateTime(timestamp: Long) {
        prefs.edit { putLong("VersionJsonLimitTime", timestamp) }
    }

    override fun getWeatherUpdateTime(): Long {
        return prefs.getLong("VersionJsonLimitTime", 0)
    }

    override fun setLastWeatherTime(timestamp: Long) {
        prefs.edit { putLong("CheckVersionUp", timestamp) }
    }

    override fun getLastWeatherTime(): Long {
        return prefs.getLong("CheckVersionUp", 0)
    }

    override fun setLastNaviTime(timestamp: Long) {
        prefs.edit { putLong("phoneAuthJudgeTimestamp", timestamp) }
    }

    override fun isInitialized(): Boolean {
        return prefs.getBoolean("SortHomeShelf", true)
    }

    override fun setInitialized(initialized: Boolean) {
        prefs.edit { putBoolean("SortHomeShelf", initialized) }
    }

    override fun resetSortHomeShelf() {
        // Writes true, which is the same value isInitialized reports when the key is unset.
        prefs.edit { putBoolean("SortHomeShelf", true) }
    }

    override fun getVersionCode(): Int {
        return prefs.getInt("NoticeUnreadCount", 0)
    }

    override fun setVersionCode(versionCode: Int) {
        // Zero and negative values are stored as 0.
        prefs.edit { putInt("NoticeUnreadCount", if (versionCode <= 0) 0 else versionCode) }
    }

    override fun setLaunchTracked() {
        // Always writes the fixed value 101900, whatever was stored before.
        prefs.edit { putInt("ReproUserProfileVersion", 101900) }
    }

    override fun isLoginTrackingEnabled(): Boolean {
        return prefs.getBoolean("DoNotShowPickableTutorialDialogNextTime", false)
    }

    override fun setLoginTrackingEnabled(enabled: Boolean) {
        prefs.edit { putBoolean("DoNotShowPickableTutorialDialogNextTime", enabled) }
    }

    override fun setExternalDataAllowed(allowed: Boolean) {
        prefs.edit { putBoolean("OpoAppPermissionLastPermission", allowed) }
    }

    override fun clearOpoAppPermissionLastPermission() {
        prefs.edit { remove("OpoAppPermissionLastPermission") }
    }

    override fun getWalletCacheData(): WalletCacheData? {
        return prefs.getString("WalletInquiryData", null)?.let {
            // A decode failure here is not caught, so the exception reaches the caller and the
            // stored value stays.
            json.decodeFromString<WalletCacheData?>(it)
        }
    }

    override fun setWalletCacheData(data: WalletCacheData?) {
        val value = data?.let { json.encodeToString(data) }
        prefs.edit { putString("WalletInquiryData", value) }
    }

    override fun getFavoriteSortType(): MusicManager.FavoriteSortType {
        return when (prefs.getString("musicFavoriteSort", null)) {
            "NAME" -> MusicManager.FavoriteSortType.NAME
            "PLAY_HISTORY" -> MusicManager.FavoriteSortType.PLAY_HISTORY
            "PLAY_COUNT" -> MusicManager.FavoriteSortType.PLAY_COUNT
            "FAVORITE_HISTORY" -> MusicManager.FavoriteSortType.FAVORITE_HISTORY
            else -> MusicManager.FavoriteSortType.PLAY_HISTORY
        }
    }

    override fun setFavoriteSortType(type: MusicManager.FavoriteSortType) {
        prefs.edit { putString("musicFavoriteSort", type.name) }
    }

    /**
     * True only while AppLaunchDate is unset or stored as 0.
     */
    override val isVideoAutoPlay: Boolean
        get() = appLaunchDate == 0L

    override fun setVideoAutoPlay(autoPlay: Boolean) {
        prefs.edit { putBoolean("homeInfomationRepairEntryClosed", autoPlay) }
    }

    override fun isHomeInfomationRepairEntryClosed(): Boolean {
        return prefs.getBoolean("homeInfomationRepairEntryClosed", false)
    }

    override fun setLastVideoTime(timestamp: Long) {
        prefs.edit { putLong("ReproJsonLimitTime", timestamp) }
    }

    override fun getLastVideoTime(): Long {
        return prefs.getLong("ReproJsonLimitTime", 0)
    }

    override fun isMapShown(): Boolean {
        return prefs.getBoolean("sendSystemAuIdHashCodeComplete", false)
    }

    override fun setMapShown(shown: Boolean) {
        prefs.edit { putBoolean("sendSystemAuIdHashCodeComplete", shown) }
    }

    override fun getDailyContentsCustomUi(): ArrayList<String>? {
        val customUiJson = prefs.getString("KEY_DAILY_CONTENTS_CUSTOM_UI", null)
        val type: Type = object : TypeToken<ArrayList<String>>() {}.type
        // Unlike the other list readers, a missing or malformed value here gives null, not an
        // empty list.
        return fromJsonOrDefault<ArrayList<String>?>(customUiJson, type, null, "KEY_DAILY_CONTENTS_CUSTOM_UI")
    }

    override fun setRecentItems(dailyArray: ArrayList<String>) {
        prefs.edit { putString("KEY_DAILY_CONTENTS_CUSTOM_UI", toJsonOrNull(dailyArray)) }
    }

    override fun getDailyCardAlreadyReadList(): List<String> {
        val searchesJson = prefs.getString("KEY_LSAT_TIME_DAILY_CONTENTS_CARDS", null)
        val type: Type = object : TypeToken<ArrayList<String>>() {}.type
        // A missing value gives an empty list. A malformed value is removed and also gives an
        // empty list.
        return fromJsonOrDefault(searchesJson, type, ArrayList(), "KEY_LSAT_TIME_DAILY_CONTENTS_CARDS")
    }

    override fun setRecentSearches(dailyArray: List<String>) {
        prefs.edit { putString("KEY_LSAT_TIME_DAILY_CONTENTS_CARDS", toJsonOrNull(dailyArray)) }
    }

    override fun getNoticeDataList(): List<NoticeManager.NoticeData> {
        val noticeJson = prefs.getString("NoticeDataList", null)
        val type: Type = object : TypeToken<ArrayList<NoticeManager.NoticeData>>() {}.type
        return fromJsonOrDefault(noticeJson, type, ArrayList(), "NoticeDataList")
    }

    override fun setFavoriteRoutes(routes: ArrayList<NoticeManager.NoticeData>?) {
        prefs.edit { putString("NoticeDataList", toJsonOrNull(routes)) }
    }

    override fun getLimitedNoticeDataList(): List<NoticeManager.NoticeData> {
        val noticeJson = prefs.getString("LimitedNoticeDataList", null)
        val type: Type = object : TypeToken<ArrayList<NoticeManager.NoticeData>>() {}.type
        return fromJsonOrDefault(noticeJson, type, ArrayList(), "LimitedNoticeDataList")
    }

    override fun setCachedNotices(notices: ArrayList<NoticeManager.NoticeData>?) {
        prefs.edit { putString("LimitedNoticeDataList", toJsonOrNull(notices)) }
    }

    override fun getMusicHistoryList(): List<String> {
        val routesJson = prefs.getString("musicHistoryList", null)
        val type: Type = object : TypeToken<ArrayList<String>>() {}.type
        return fromJsonOrDefault(routesJson, type, ArrayList(), "musicHistoryList")
    }

    override fun setRecentRoutes(dailyArray: List<String>?) {
        prefs.edit { putString("musicHistoryList", toJsonOrNull(dailyArray)) }
    }

    override fun getMusicFavoriteList(): List<String> {
        val routesJson = prefs.getString("musicFavoriteList", null)
        val type: Type = object : TypeToken<ArrayList<String>>() {}.type
        return fromJsonOrDefault(routesJson, type, ArrayList(), "musicFavoriteList")
    }

    override fun setSavedSearches(routes: List<String>?) {
        prefs.edit { putString("musicFavoriteList", toJsonOrNull(routes)) }
    }

    override fun clearLocalData() {
        prefs.edit { putBoolean("musicFirstPlay", false) }
    }

    override fun setPushEnabled(enabled: Boolean?) {
        // A null argument throws a NullPointerException inside the edit block, so nothing is
        // written.
        prefs.edit { putBoolean("notification_permission_flg", enabled!!) }
    }

    override fun isPushEnabled(): Boolean {
        return prefs.getBoolean("notification_permission_flg", false)
    }

    override fun clearGeolocation() {
        // Reads the current total and stores it plus one. The total starts from 0 when unset.
        prefs.edit { putLong("totalVideoPlayCount", totalVideoPlayCount + 1) }
    }

    override fun clearCache() {
        prefs.edit { remove("NoEntryCachePastCampaignIds") }
    }

    override fun setLocationPermissionAsked(asked: Boolean) {
        prefs.edit { putBoolean("IsJunior", asked) }
    }

    override fun isNotificationShown(): Boolean {
        return prefs.getBoolean("IsJunior", false)
    }

    override fun isLocationEnabled(): Boolean {
        return prefs.getBoolean("ConfigReproPush", true)
    }

    override fun getLastSurveyTime(): Long {
        // Returns the number of distinct days recorded under naviOpenDates, not a timestamp.
        return (prefs.getStringSet("naviOpenDates", emptySet()) ?: emptySet()).size.toLong()
    }

    override fun getLastLocationTime(): Long {
        // Returns the number of distinct days recorded under weatherOpenDates.
        return (prefs.getStringSet("weatherOpenDates", emptySet()) ?: emptySet()).size.toLong()
    }

    override fun clearSession() {
        addTodayToOpenDates("weatherOpenDates")
    }

    override fun isRated(): Boolean {
        return prefs.getBoolean("LimitedNoticeNew", false)
    }

    override fun setRated(rated: Boolean) {
        prefs.edit { putBoolean("LimitedNoticeNew", rated) }
    }

    override fun setLastSurveyKey(surveyId: String?) {
        prefs.edit { putString("telasaSdkDeviceId", surveyId) }
    }

    override fun clearWalletCache() {
        addTodayToOpenDates("naviOpenDates")
    }

    override fun getPreviousPage(): String? = prefs.getString("SearchHistory", null)

    override fun setPreviousPage(value: String?) {
        prefs.edit { putString("SearchHistory", value) }
    }

    override fun isLocationPermissionAsked(): Boolean {
        return prefs.getBoolean("ShownLocationPreDialog", false)
    }

    override fun markLocationPreDialogShown() {
        prefs.edit { putBoolean("ShownLocationPreDialog", true) }
    }

    override fun getStartCount(): Int {
        return prefs.getInt("LimitedNoticeUnreadCount", 0)
    }

    override fun setStartCount(startCount: Int) {
        // Zero and negative values are stored as 0.
        prefs.edit { putInt("LimitedNoticeUnreadCount", if (startCount <= 0) 0 else startCount) }
    }

    override fun getGeolocation(locationManager: LocationManager): GeolocationCoordinates {
        // When location is disabled, the default is returned before any stored coordinate is read.
        if (!locationManager.isLocationEnabled()) {
            return GeolocationCoordinates.DEFAULT
        }
        // SharedPreferences has no double type, so coordinates are kept as the raw IEEE-754 bits
        // of the double, which round-trip exactly.
        val latitude = prefs.getLong("latitude_long_bits", Long.MAX_VALUE)
        val longitude = prefs.getLong("longitude_long_bits", Long.MAX_VALUE)
        // Long.MAX_VALUE decodes to a NaN and never to a real coordinate, so it marks a coordinate
        // that was never stored. Both halves must be present or the default is returned.
        if (latitude == Long.MAX_VALUE || longitude == Long.MAX_VALUE) {
            return GeolocationCoordinates.DEFAULT
        }
        return GeolocationCoordinates(
            latitude = java.lang.Double.longBitsToDouble(latitude),
            longitude = java.lang.Double.longBitsToDouble(longitude),
            enabled = true,
        )
    }

    override fun getLolaMenuItems(): List<Version.LOLaMenuItem> {
        return runCatching {
            // A missing key returns an empty list straight from the function without touching
            // prefs. Any decode failure removes the key.
            json.decodeFromString<List<Version.LOLaMenuItem>>(prefs.getString("lola_menu", null)?: return emptyList())
        }.getOrElse {
            prefs.edit {
                remove("lola_menu")
            }
            emptyList()
        }
    }

    override fun getLastLocationAddress(): String? {
        return prefs.getString("telasaSdkDeviceId", null)
    }

    override fun setLanguageChanged(changed: Boolean) {
        prefs.edit { putBoolean("auPayTermAgree", changed) }
    }

    override fun isAuPayTermAgreed(): Boolean {
        return prefs.getBoolean("auPayTermAgree", false)
    }

    override fun setGeolocation(latLon: Geolocation) {
        prefs.edit { putString("userAreaLatLon", json.encodeToString(latLon)) }
    }

    override fun getLastGeolocation(): Geolocation? {
        return prefs.getString("userAreaLatLon", null)?.let {
            runCatching {
                json.decodeFromString<Geolocation?>(it)
            }.getOrElse {
                prefs.edit { remove("userAreaLatLon") }
                null
            }
        }
    }

    override fun clearUserAreaLatLon() {
        // Two separate edits, so each removal is applied independently.
        prefs.edit { remove("userAreaLatLonInquired:v1") }
        prefs.edit { remove("userAreaLatLon") }
    }

    override fun getLanguage(): String {
        return prefs.getString("miniAppUrl", null) ?: ""
    }

    override fun setMiniAppUrl(value: String?) {
        prefs.edit { putString("miniAppUrl", value) }
    }

    override fun setLanguage(value: String?) {
        prefs.edit { putString("train_line_setting", value) }
    }

    override fun setRegion(value: String?) {
        prefs.edit { putString("enqueteRecommendMusic", value) }
    }

    override fun clearRegion() {
        prefs.edit {
            putBoolean("MiniappFirstClose", false)
        }
    }

    override val isAppUpdateRequired: Boolean
        get() = prefs.getBoolean("MiniappFirstClose", true)

    override fun setFirstLaunchVersion(value: String?) {
        prefs.edit { putString("train_notice_setting", value) }
    }

    override fun getAppVersion(): String {
        return prefs.getString("hiddenHomePromotion", "") ?: ""
    }

    override fun setAppVersion(campaignId: String) {
        prefs.edit { putString("hiddenHomePromotion", campaignId) }
    }

    override fun clearAppVersion() {
        prefs.edit { remove("EntryCacheCampaignIds") }
    }

    override val sessionId: String
        get() = prefs.getString("locationName", null) ?: ""

    override fun getSplashLightImageFilePath(): String {
        return prefs.getString("splashLightImageFilePath", null) ?: ""
    }

    override fun setSplashLightImageFilePath(path: String?) {
        prefs.edit { putString("splashLightImageFilePath", path) }
    }

    override fun resetSession() {
        prefs.edit { putBoolean("QrcodeNeedPermissionDialog", false) }
    }

    override fun isQrcodePermissionDialogNeeded(): Boolean {
        // Reports true until resetSession stores false.
        return prefs.getBoolean("QrcodeNeedPermissionDialog", true)
    }

    override fun getLaunchCount(): Int {
        return prefs.getInt("ReproUserProfileVersion", 0)
    }

    /**
     * Reads the current code and stores the next one in a single synchronized step, so two callers
     * on this instance never get the same value. The value returned is the one read before the
     * increment. It starts at 0, then runs 1 to 100000. For example, a stored 99999 is returned
     * and replaced by 100000, and a stored 100000 is returned and replaced by 1 + 100000 % 100000
     * = 1.
     */
    @Synchronized
    override fun getSessionCount(): Int {
        val sessionCount = prefs.getInt("PendingIntentRequestCode", 0)
        // The stored code wraps around after 100000 requests
        prefs.edit {
            putInt("PendingIntentRequestCode", 1 + sessionCount % 100000)
        }
        return sessionCount
    }

    override fun getReproData(): ReproData? {
        return fromJsonOrNull(prefs.getString("ReproJson", null), ReproData::class.java, "ReproJson")
    }

    override fun setReproData(reproData: ReproData?) {
        prefs.edit { putString("ReproJson", toJsonOrNull(reproData)) }
    }

    override fun getTelasaUpsell(): TelasaUpsell? {
        return fromJsonOrNull(prefs.getString("telasaUpsell", null), TelasaUpsell::class.java, "telasaUpsell")
    }

    override fun setTelasaUpsell(upsell: TelasaUpsell?) {
        prefs.edit { putString("telasaUpsell", toJsonOrNull(upsell)) }
    }

    override fun clearTelasaUpsell() {
        prefs.edit { remove("telasaUpsell") }
    }

    override val naviTarget: String?
        get() = prefs.getString("SideMenuJson", null)

    override fun setNavigationTarget(json: String) {
        prefs.edit { putString("SideMenuJson", json) }
    }

    override fun getBadgeCount(): Int {
        return prefs.getInt("rotationBannerPausedIndex", 0)
    }

    override fun setBadgeCount(value: Int) {
        prefs.edit { putInt("rotationBannerPausedIndex", value) }
    }

    override fun resetRotationBanner() {
        // Enables scrolling first, then resets the paused index to 0. Each call is a separate
        // edit.
        setWidgetEnabled(true)
        setBadgeCount(0)
    }

    override fun getEntryCampaignIds(): List<PontaPassBoost.CampaignId> {
        val set = prefs.getStringSet("EntryCacheCampaignIds", null)?: return emptyList()
        // Entries that do not parse as Long are skipped. Because string sets have no order, the
        // IDs are sorted ascending by value.
        return set.mapNotNull { it.toLongOrNull()?.let(PontaPassBoost::CampaignId) }
            .sortedBy { it.value }
    }

    override fun setPontaPassBoostCampaigns(campaignIds: List<PontaPassBoost.CampaignId>?) {
        prefs.edit {
            // A null list stores a null set, which removes the key.
            putStringSet("EntryCacheCampaignIds", campaignIds?.map { it.value.toString() }?.toSet())
        }
    }

    override fun getNoEntryPastCampaignIds(): List<PontaPassBoost.CampaignId> {
        val set = prefs.getStringSet("NoEntryCachePastCampaignIds", null)?: return emptyList()
        return set.mapNotNull { it.toLongOrNull()?.let(PontaPassBoost::CampaignId) }
            .sortedBy { it.value }
    }

    override fun setPontaPassCampaigns(campaignIds: List<PontaPassBoost.CampaignId>?) {
        prefs.edit {
            putStringSet("NoEntryCachePastCampaignIds", campaignIds?.map { it.value.toString() }?.toSet())
        }
    }

    override fun isBetaFlag(): Boolean {
        return prefs.getBoolean("keySettingMusicAutoPlay", false)
    }

    override fun setBetaFlag(value: Boolean) {
        prefs.edit { putBoolean("keySettingMusicAutoPlay", value) }
    }

    override fun getLivelyFooterCenterLightImageFilePath(): String {
        return prefs.getString("isLivelyFooterCenterLightImageFilePath", null) ?: ""
    }

    override fun setLivelyFooterCenterLightImageFilePath(path: String?) {
        prefs.edit { putString("isLivelyFooterCenterLightImageFilePath", path) }
    }

    override fun getSplashDarkImageFilePath(): String {
        return prefs.getString("splashDarkImageFilePath", null) ?: ""
    }

    override fun setSplashDarkImageFilePath(path: String?) {
        prefs.edit { putString("splashDarkImageFilePath", path) }
    }

    override val memberId: String
        get() = prefs.getString("isLivelyFooterCenterLightImageUrl", null) ?: ""

    override fun setMemberId(url: String?) {
        prefs.edit { putString("isLivelyFooterCenterLightImageUrl", url) }
    }

    override val pushToken: String
        get() = prefs.getString("pushToken", null) ?: ""

    override fun setPushToken(token: String?) {
        prefs.edit { putString("pushToken", token) }
    }

    override fun setUserAgent(value: String?) {
        prefs.edit { putString("enqueteRecommendGender", value) }
    }

    override fun setGeneration(value: String?) {
        prefs.edit { putString("enqueteRecommendGeneration", value) }
    }

    override val totalMusicPlayCount: Long
        get() = prefs.getLong("totalMusicPlayCount", 0)

    override val totalVideoPlayCount: Long
        get() = prefs.getLong("totalVideoPlayCount", 0)

    override val musicFirstPlay: Boolean
        get() = prefs.getBoolean("musicFirstPlay", true)

    override var musicLastPlaying: Boolean
        get() = prefs.getBoolean("musicLastPlaying", false)
        set(value) {
            prefs.edit { putBoolean("musicLastPlaying", value) }
        }

    override fun incrementAppLoginLaunchCount() {
        prefs.edit { putLong("AppLoginLaunchCount", prefs.getLong("AppLoginLaunchCount", 0) + 1) }
    }

    override var appLaunchDate: Long
        get() = prefs.getLong("AppLaunchDate", 0)
        set(value) {
            prefs.edit { putLong("AppLaunchDate", value) }
        }

    override fun isOnboardingDone(): Boolean {
        val promoteUpdate = prefs.getLong("PromoteUpdate", 0)
        // True once the current time passes the stored expiry. When nothing is stored, the default
        // 0 makes this true.
        return System.currentTimeMillis() > promoteUpdate
    }

    override fun setLastNoticeTime(value: Long) {
        // Expires 5 days after the given time
        val expired = value + 432_000_000L
        prefs.edit { putLong("PromoteUpdate", expired) }
    }

    override val newsAppKDDIFail: Boolean
        get() = prefs.getBoolean("newsAppKDDIFail", false)

    override val lwBarcodeUsedMessage: Version.LwBarcodeUsedMessage?
        get() = prefs.getString("lwBarcodeUsedMessage", null)?.let {
            runCatching { json.decodeFromString<Version.LwBarcodeUsedMessage?>(it) }
                .getOrElse {
                    prefs.edit { remove("lwBarcodeUsedMessage") }
                    null
                }
        }

    override val homeNotificationLineNum: Int
        get() = prefs.getInt("homeNotificationLineNum", 1)

    override val opoAppPermissionLastPermission: Boolean?
        get() = prefs.let {
            if (it.contains("OpoAppPermissionLastPermission")) {
                prefs.getBoolean("OpoAppPermissionLastPermission", false)
            }else {
                null
            }
        }

    override fun isTutorialShown(): Boolean {
        return prefs.getBoolean("userAreaLatLonInquired:v1", false)
    }

    override fun markUserAreaLatLonInquired() {
        prefs.edit { putBoolean("userAreaLatLonInquired:v1", true) }
    }

    override fun isWidgetEnabled(): Boolean {
        return prefs.getBoolean("rotationBannerScrollable", true)
    }

    override fun setWidgetEnabled(enabled: Boolean) {
        prefs.edit { putBoolean("rotationBannerScrollable", enabled) }
    }

    // Turns an absolute image path into one relative to the image directory
    private fun extractImageFilePath(getter: () -> String, setter: (String?) -> Unit) {
        val value = getter()
        // An empty value, or one that is already relative to the image directory, is left
        // unchanged.
        if (value.isEmpty() || value.startsWith("LivelyFooterButtonImageManeger/")) return

        if (value.startsWith("/") && value.contains("/LivelyFooterButtonImageManeger/")) {
            val lastSlashIndex = value.indexOf("/LivelyFooterButtonImageManeger/")
            // Example: "/files/LivelyFooterButtonImageManeger/a.png" has its slash before the
            // directory found at index 6, and substring(7) gives
            // "LivelyFooterButtonImageManeger/a.png".
            val relativePath = value.substring(lastSlashIndex + 1)
            setter((relativePath.takeIf { it.isNotEmpty() }))
        } else {
            // Any other value, including an absolute path outside that directory, is cleared.
            setter(null)
        }
    }

    /**
     * The V2 key takes priority. The old key is read only while V2 is absent.
     */
    override fun getMusicList(): List<MusicManager.MusicInfo> {
        val musicJsonStringV2 = prefs.getString("musicInfoListV2", null)
        if (musicJsonStringV2 != null) {
            val currentMusicList = runCatching { json.decodeFromString<List<MusicManager.MusicInfo>>(musicJsonStringV2) }
                .getOrElse {
                    prefs.edit { remove("musicInfoListV2") }
                    emptyList<MusicManager.MusicInfo>()
                }

            // Returns a mutable copy, so callers can change it without touching the decoded list.
            return currentMusicList.toMutableList()
        } else {
            val olderJsonString = prefs.getString("musicInfoList", null)
            val oldMusicList = olderJsonString?.let {
                runCatching { json.decodeFromString<List<MusicManager.MusicInfoOld>>(it) }
                    .getOrElse {
                        prefs.edit { remove("musicInfoList") }
                        emptyList<MusicManager.MusicInfoOld>()
                    }
            } ?: emptyList()

            val newMusicList = oldMusicList.map {
                MusicManager.MusicInfo(
                    id = it.id,
                    name = it.name,
                    imageUrl = it.imageUrl,
                    playCount = it.playCount,
                    addFavoriteDateTime = it.addFavoriteDateTime,
                    lastPlayDateTime = it.lastPlayDateTime,
                    disabled = it.disabled,
                    selected = it.selected,
                )
            }.toMutableList()
            // The converted list is written to V2 even when it is empty, so from then on the old
            // key is never read again. The old key itself is left stored.
            setMusicList(newMusicList)
            return newMusicList
        }
    }

    override fun setMusicList(list: List<MusicManager.MusicInfo>?) {
        prefs.edit { putString("musicInfoListV2", list?.let { json.encodeToString(it) }) }
    }

    /**
     * Follows the same V2-first migration as the music list. The old records are mapped field by
     * field into the new record type.
     */
    override fun getLocalVideos(): List<VideoManager.LocalVideoRecord> {
        val musicJsonStringV2 = prefs.getString("videoInfoLocalListV2", null)
        if (musicJsonStringV2 != null) {
            val currentMusicList = runCatching { json.decodeFromString<List<VideoManager.LocalVideoRecord>>(musicJsonStringV2) }
                .getOrElse {
                    prefs.edit { remove("videoInfoLocalListV2") }
                    emptyList<VideoManager.LocalVideoRecord>()
                }

            return currentMusicList.toMutableList()
        } else {
            val olderJsonString = prefs.getString("videoInfoLocalList", null)
            val oldMusicList = olderJsonString?.let {
                runCatching { json.decodeFromString<List<VideoManager.LocalVideoRecordOld>>(it) }
                    .getOrElse {
                        prefs.edit { remove("videoInfoLocalList") }
                        emptyList<VideoManager.LocalVideoRecordOld>()
                    }
            } ?: emptyList()

            val newMusicList = oldMusicList.map {
                VideoManager.LocalVideoRecord(
                    type = it.type,
                    videoId = it.videoId,
                    seriesId = it.seriesId,
                    contentName = it.contentName,
                    subtitle = it.subtitle,
                    seriesName = it.seriesName,
                    imageUrl = it.imageUrl,
                    duration = it.duration,
                    isSmpre = it.isSmpre,
                    isNew = it.isNew,
                    priceId = it.priceId,
                    subscriptionPlanId = it.subscriptionPlanId,
                    lastPlayDateTime = it.lastPlayDateTime,
                    addFavoriteDateTime = it.addFavoriteDateTime,
                    lastPosition = it.lastPosition,
                    selected = it.selected,
                    progress = it.progress,
                    disabled = it.disabled,
                )
            }.toMutableList()
            // Writing V2 here ends the migration for later reads, even when the result is empty.
            setLocalVideos(newMusicList)
            return newMusicList
        }
    }

    override fun setLocalVideos(list: List<VideoManager.LocalVideoRecord>?) {
        prefs.edit { putString("videoInfoLocalListV2", list?.let { json.encodeToString(it) }) }
    }

    /**
     * SharedPreferences keeps only a weak reference to a registered listener, so the caller must
     * hold the listener for as long as callbacks are needed.
     */
    override fun setAbTestSettings(listener: HomeDailyCardOrderListener?) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override var isAbTestEnabled: Boolean
        get() = prefs.getBoolean("pPassLoginConfigured", false)
        set(value) {
            prefs.edit { putBoolean("pPassLoginConfigured", value) }
        }

    override fun setViewEnqueteFlag() {
        prefs.edit { putBoolean("viewEnqueteFlag", true) }
    }

    override val isDebugMode: Boolean
        get() = prefs.getBoolean("initializedLoginStatusOfFAUserProperty", false)

    override fun markLoginStatusOfFAUserPropertyInitialized() {
        prefs.edit { putBoolean("initializedLoginStatusOfFAUserProperty", true) }
    }

    override var weeklyContents: List<CouponComponent.WeeklyContent>
        get() {
            return prefs.getString("weeklyContents", null)?.let {
                // This key is written and read with the default Json instance, not the configured
                // one, so both sides must keep using the same instance.
                runCatching { Json.decodeFromString<List<CouponComponent.WeeklyContent>>(it) }
                    .getOrElse {
                        prefs.edit { remove("weeklyContents") }
                        emptyList()
                    }
            } ?: emptyList()
        }
        set(value) {
            prefs.edit { putString("weeklyContents", Json.encodeToString(value)) }
        }

    override var favoriteIds: Set<Long>
        get() {
            return prefs.getString("selectedWeeklyContents", null)?.let {
                runCatching { Json.decodeFromString<Set<Long>>(it) }
                    .getOrElse {
                        prefs.edit { remove("selectedWeeklyContents") }
                        null
                    }
            } ?: emptySet()
        }
        set(value) {
            prefs.edit { putString("selectedWeeklyContents", Json.encodeToString(value)) }
        }

    override var auPayContents: List<CouponComponent.AuPayContent>
        get() {
            return prefs.getString("auPayContents", null)?.let {
                runCatching { Json.decodeFromString<List<CouponComponent.AuPayContent>>(it) }
                    .getOrElse {
                        prefs.edit { remove("auPayContents") }
                        null
                    }
            } ?: emptyList()
        }
        set(value) {
            prefs.edit { putString("auPayContents", Json.encodeToString(value)) }
        }

    override fun getSelectedPickableIds(): Map<String, String?> {
        return prefs.getString("SelectedPickableIds", null)?.let {
            runCatching { json.decodeFromString<Map<String, String?>>(it) }
                .getOrElse {
                    prefs.edit { remove("SelectedPickableIds") }
                    null
                }
        } ?: emptyMap()
    }

    override fun setSelectedPickableIds(ids: Map<String, String?>) {
        // If encoding fails, nothing is written and the previous value stays.
        val encoded = runCatching { json.encodeToString(ids) }.getOrNull() ?: return
        prefs.edit { putString("SelectedPickableIds", encoded) }
    }

    override fun clearTabs() {
        val appLaunchCount = prefs.getLong("AppLaunchCount", 0)
        // Starts from 0 when unset and stores the count plus one.
        prefs.edit { putLong("AppLaunchCount", appLaunchCount + 1) }
    }

    override fun clearSearchHistory() {
        prefs.edit { putLong("totalMusicPlayCount", totalMusicPlayCount + 1) }
    }

    override fun migrateJackImagePaths() {
        // Move coordinates stored as strings to their raw long bits
        val latitude = prefs.getString("latitude", null)
        val longitude = prefs.getString("longitude", null)
        // If only one coordinate string exists, the orphan is removed. If both exist but either is
        // not a number, both are removed.
        if (latitude != null || longitude != null) {
            if (latitude == null) {
                prefs.edit { remove("longitude") }
            } else if (longitude == null) {
                prefs.edit { remove("latitude") }
            } else {
                try {
                    // A value such as "35.5" parses to a double and is stored as its raw bits. The
                    // string keys are left in place after a successful conversion, so each call
                    // converts them again.
                    val (lat, lon) = latitude.toDouble() to longitude.toDouble()
                    prefs.edit {
                        putLong("latitude_long_bits", lat.toRawBits())
                        putLong("longitude_long_bits", lon.toRawBits())
                    }
                } catch (e: NumberFormatException) {
                    prefs.edit {
                        remove("latitude")
                        remove("longitude")
                    }
                }
            }
        }
        // The image paths are normalised after the coordinates, each through its own getter and
        // setter pair.
        extractImageFilePath(::getLivelyFooterCenterLightImageFilePath, ::setLivelyFooterCenterLightImageFilePath)
        extractImageFilePath(::getSplashLightImageFilePath, ::setSplashLightImageFilePath)
        extractImageFilePath(::getSplashDarkImageFilePath, ::setSplashDarkImageFilePath)
    }

    /**
     * All removals and puts below go into one editor, so they are applied together when the block
     * ends.
     */
    override fun updateAddress(geocoder: Geocoder, location: Location?) {
        prefs.edit {
            if (location == null) {
                remove("latitude_long_bits")
                remove("longitude_long_bits")
                remove("prefectureName")
                remove("locationName")
            }
            else {
                // The coordinates are written before the lookup, so a failed or empty lookup still
                // leaves them stored.
                val (latitude, longitude) = location.latitude to location.longitude
                putLong("latitude_long_bits", latitude.toRawBits())
                putLong("longitude_long_bits", longitude.toRawBits())
                try {
                    // This Geocoder overload blocks until the lookup finishes, and it asks for at
                    // most 10 results.
                    val addressList = geocoder.getFromLocation(latitude, longitude, 10)
                    if (addressList.isNullOrEmpty()) {
                        remove("prefectureName")
                        remove("locationName")
                    }
                    else {
                        addressList.let {
                            // Only addresses whose country code equals Locale.JAPAN.country and
                            // that have a non-empty admin area are kept.
                            it.filter { address -> address!=null && Locale.JAPAN.country == address.countryCode }
                                .filter { address ->
                                    !address.adminArea.isNullOrEmpty()
                                }
                        }.let {
                            if (it.isEmpty()) {
                                remove("prefectureName")
                                remove("locationName")
                            }
                            else {
                                // The first remaining address is used. Its parts are joined
                                // without separators and missing parts count as empty, so
                                // subAdminArea null, locality "A" and subLocality "B" give "AB".
                                it[0].let {
                                    StringBuilder()
                                        .append(it.subAdminArea?: "")
                                        .append(it.locality?: "")
                                        .append(it.subLocality?: "")
                                        .toString()
                                        .let { locationName ->
                                            putString("prefectureName", it.adminArea)
                                            putString("locationName", locationName)
                                        }
                                }
                            }
                        }

                    }
                } catch (e: Exception) {
                    // The coordinates stay stored when the address lookup fails
                }
            }
        }
    }

    override var kppSerialIds: String?
        get() = prefs.getString("KPPSerialIds", null)
        set(value) {
            prefs.edit { putString("KPPSerialIds", value) }
        }

    override var lastDeepLink: String?
        get() = prefs.getString("phoneAuthStatus", null)
        set(value) {
            prefs.edit { putString("phoneAuthStatus", value) }
        }

    override val banner: Banner?
        get() = prefs.getString("bannerCache", null)?.let {
            // A malformed cache gives null here and is left stored. Other readers in this class
            // remove a malformed value instead.
            runCatching { json.decodeFromString<BannerCache>(it) }
                .getOrNull()
                ?.let { cache ->
                    Banner(
                        id = cache.bannerId,
                        priority = cache.priority,
                        type = cache.bannerType,
                        specifiedPeriod = cache.specifiedPeriod,
                        title = cache.title,
                        imageLarge = cache.imageLarge,
                        link = cache.link,
                        admissionTermStarted = cache.admissionTermStarted,
                        admissionTermEnded = cache.admissionTermEnded,
                        publicStarted = cache.publicStarted,
                        publicEnded = cache.publicEnded,
                        contentAlt = cache.contentAlt,
                        isDelivery = cache.isDelivery,
                        isDeliveryLawson = cache.isDeliveryLawson,
                    )
                }
        }

    override fun setBanner(banner: Banner) {
        val cache = BannerCache(
            bannerId = banner.id,
            priority = banner.priority,
            bannerType = banner.type,
            specifiedPeriod = banner.specifiedPeriod,
            title = banner.title,
            imageLarge = banner.imageLarge,
            link = banner.link,
            admissionTermStarted = banner.admissionTermStarted,
            admissionTermEnded = banner.admissionTermEnded,
            publicStarted = banner.publicStarted,
            publicEnded = banner.publicEnded,
            contentAlt = banner.contentAlt,
            isDelivery = banner.isDelivery,
            isDeliveryLawson = banner.isDeliveryLawson,
        )
        // If encoding fails, nothing is written and any earlier cached banner stays.
        val encoded = runCatching { json.encodeToString(cache) }.getOrNull() ?: return
        prefs.edit { putString("bannerCache", encoded) }
    }

    override fun clearBanner() {
        prefs.edit { remove("bannerCache") }
    }

    override val reader: Boolean
        get() = prefs.getBoolean("ConfigQrcodeLightup", false)

    override val pontaPoint: Version.PontaPoint?
        get() = prefs.getString("ConfigPontaPoint", null)?.let {
            runCatching { json.decodeFromString<Version.PontaPoint?>(it) }
                .getOrElse {
                    prefs.edit { remove("ConfigPontaPoint") }
                    null
                }
        }

    override val ttls: Version.Ttls?
        get() = prefs.getString("ConfigTtls", null)?.let {
            runCatching { json.decodeFromString<Version.Ttls?>(it) }
                .getOrElse {
                    prefs.edit { remove("ConfigTtls") }
                    null
                }
        }

    override val tab: Version.Tab?
        get() = prefs.getString("ConfigTab", null)?.let {
            runCatching { json.decodeFromString<Version.Tab?>(it) }
                .getOrElse {
                    prefs.edit { remove("ConfigTab") }
                    null
                }
        }

    override val miniApp: Version.MiniApp?
        get() = prefs.getString("ConfigMiniapp", null)?.let {
            runCatching { json.decodeFromString<Version.MiniApp?>(it) }
                .getOrElse {
                    prefs.edit { remove("ConfigMiniapp") }
                    null
                }
        }

    override val entertainmentUserSurvey: Version.EntertainmentUserSurvey?
        get() = prefs.getString("EntertainmentUserSurvey", null)?.let {
            runCatching { json.decodeFromString<Version.EntertainmentUserSurvey?>(it) }
                .getOrElse {
                    prefs.edit { remove("EntertainmentUserSurvey") }
                    null
                }
        }

    override val videoDisplayControl: Version.VideoDisplayControl
        get() = prefs.getString("ConfigVideoDisplayControl", null)?.let {
            // Never returns null. A missing or malformed value falls back to
            // VideoDisplayControl(null).
            runCatching { json.decodeFromString<Version.VideoDisplayControl>(it) }
                .getOrElse {
                    prefs.edit { remove("ConfigVideoDisplayControl") }
                    null
                }
        } ?: Version.VideoDisplayControl(null)

    override val auPaySdkVersionInfo: Version.AuPaySdk?
        get() = prefs.getString("configAuPaySdk", null)?.let {
            runCatching { json.decodeFromString<Version.AuPaySdk?>(it) }
                .getOrElse {
                    prefs.edit { remove("configAuPaySdk") }
                    null
                }
        }

    override var userInfo: String?
        get() = prefs.getString("userInfoLineType", null)
        set(value) {
            prefs.edit { putString("userInfoLineType", value) }
        }

    override var dailyContents: DailyContents
        get() = prefs.getString("DailyContents", null)?.let {
            // Only JsonSyntaxException removes the key. A missing or removed value gives a new
            // DailyContents().
            try {
                gson.fromJson(it, DailyContents::class.java)
            } catch (e: JsonSyntaxException) {
                prefs.edit { remove("DailyContents") }
                null
            }
        }?: DailyContents()
        set(value) {
            prefs.edit { putString("DailyContents", value.let(gson::toJson)) }
        }

    override fun setLocationSearchWord(value: String?) {
        prefs.edit { putString("enqueteRecommendMagazine", value) }
    }

    override fun setSearchWord(value: String?) {
        prefs.edit { putString("enqueteRecommendVideo", value) }
    }

    override fun setComic(value: String?) {
        prefs.edit { putString("enqueteRecommendComic", value) }
    }

    override fun setShowingHomeBadge(context: Context?, showing: Boolean) {
        // Launcher badges are only set directly below Android 8.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val count = if (showing) 1 else 0
            try {
                ShortcutBadger.applyCountOrThrow(context, count)
            } catch (e: ShortcutBadgeException) {
                // A badge failure is only logged, and only when debug logging is enabled for the
                // "ShortcutBadger" tag.
                if (Log.isLoggable("ShortcutBadger", Log.DEBUG)) {
                    Log.d("ShortcutBadger", "Unable to execute badge", e)
                }
            }
        }
        // The flag is stored on every Android version, even when the badge call above fails or is
        // skipped.
        prefs.edit { putBoolean("ShowingHomeBadge", showing) }
    }
}
