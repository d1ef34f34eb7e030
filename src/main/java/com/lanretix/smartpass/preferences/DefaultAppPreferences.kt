/*
 * Persists the app's settings, caches, counters and format conversions in one injected
 * SharedPreferences and exposes each of them through AppPreferences. Values are stored as
 * primitives, string sets, or JSON text encoded by Gson or by kotlinx.serialization with
 * explicitNulls off. Most readers fall back to a default when a key is missing, and they also
 * delete the key when its JSON cannot be decoded. Setters that pass null to putString remove their
 * key. Several differently named members read or write one shared key, so a write through one
 * changes what the others return. Writes go through androidx edit, which applies asynchronously;
 * saveVersionResponse is the exception and commits. clearEntertainmentSurvey, getMusicList and the
 * localVideos getter convert older stored formats into the current ones.
 */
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
import com.lanretix.pass.launcher.http.xml.TitleResponse
import com.lanretix.pass.launcher.http.xml.VersionResponse
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.abtesting.HomeDailyCardOrderListener
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.BannerId
import com.lanretix.smartpass.core.model.Geolocation
import com.lanretix.smartpass.core.model.GeolocationCoordinates
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.ReproData
import com.lanretix.smartpass.core.model.TelasaUpsell
import com.lanretix.smartpass.core.model.Version
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.repository.TimeRepository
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
 * Receives the preferences bound under the name "app_shared_preferences" and a TimeRepository. The
 * repository is read only by addTodayToOpenDates; isOnboardingDone reads the system clock
 * directly.
 */
class DefaultAppPreferences @Inject constructor(
    @Named("app_shared_preferences") private val prefs: SharedPreferences,
    private val timeRepository: TimeRepository,
) : AppPreferences {
    /**
     * Gson handles the keys read through fromJsonOrNull and fromJsonOrDefault, and also
     * dailyContents and saveVersionResponse. Its fromJson reports malformed text with
     * JsonSyntaxException, which those readers catch.
     */
    private val gson = Gson()
    /**
     * With explicitNulls off, encoding leaves null properties out of the JSON. Decoding treats an
     * absent nullable property as null, so an object whose JSON lacks such a property still
     * decodes.
     */
    private val json = Json { explicitNulls = false }

    /**
     * Decodes a Gson-serialized object of a plain class. Null input gives null without touching
     * prefs. Malformed text removes the key so the next read starts clean, and it also returns
     * null. Only JsonSyntaxException is caught.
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
                // After the corrupt value is removed, later calls see a missing key and return
                // null without parsing again.
                prefs.edit { remove(key) }
                null
            }
        }
        return null
    }

    /**
     * Generic counterpart that takes a reflective Type, which lists need because a Class cannot
     * carry an element type. Callers build that Type with an anonymous TypeToken subclass. A
     * missing key and malformed text both yield the default; malformed text also deletes the key.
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
     * Null in gives null out. Callers pass that result to putString, which SharedPreferences
     * treats as removing the key, so clearing a value through its setter deletes the entry instead
     * of storing the text "null".
     */
    private fun toJsonOrNull(value: Any?): String? = value?.let { gson.toJson(value) }

    /**
     * Records the current calendar day in a string set. Repeated calls on one day add nothing, so
     * the set size counts distinct days; for example, two calls on one day and one on the next
     * leave two dates.
     */
    private fun addTodayToOpenDates(key: String) {
        // SharedPreferences requires callers not to modify the set getStringSet returns, so it is
        // copied before today is added.
        val date = prefs.getStringSet(key, emptySet())?.toMutableSet() ?: mutableSetOf()
        // The day string is formatted in the device's default time zone; the Locale only fixes the
        // symbols. So 23:30 and 00:30 an hour later fall on different dates.
        val today = SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(timeRepository.currentTimeMillis())
        date.add(today)
        prefs.edit { putStringSet(key, date) }
    }

    /**
     * Reads and writes the same key as videoAutoPlay, which only delegates here. It defaults to
     * true when never written, so a fresh install reports true from both.
     */
    override var isSplashShown: Boolean
        get() = prefs.getBoolean("keySettingSoundAutoPlay", true)
        set(shown) {
            prefs.edit { putBoolean("keySettingSoundAutoPlay", shown) }
        }

    override var videoAutoPlay: Boolean
        get() = isSplashShown
        set(value) {
            isSplashShown = value
        }

    /**
     * Defaults to false until setOpenedFromLink stores a value.
     */
    override fun isOpenedFromLink(): Boolean {
        return prefs.getBoolean("isScheme", false)
    }

    override fun setOpenedFromLink(opened: Boolean) {
        prefs.edit { putBoolean("isScheme", opened) }
    }

    /**
     * Defaults to true, so the location permission prompt counts as wanted until
     * setShowPermissionLocation(false) is stored.
     */
    override fun isShowPermissionLocation(): Boolean {
        return prefs.getBoolean("showPermissionLocation", true)
    }

    override fun setShowPermissionLocation(show: Boolean) {
        prefs.edit { putBoolean("showPermissionLocation", show) }
    }

    override fun isNoticeNew(): Boolean = prefs.getBoolean("NoticeNew", false)

    override fun setNoticeNew(isNew: Boolean) {
        prefs.edit { putBoolean("NoticeNew", isNew) }
    }

    /**
     * Defaults to false until the setter stores true.
     */
    override var isPpassTargetGroupNumSet: Boolean
        get() = prefs.getBoolean("targetGroupConfigured", false)
        set(enabled) {
            prefs.edit { putBoolean("targetGroupConfigured", enabled) }
        }

    /**
     * A missing key and an undecodable value both yield an object with two null fields; only the
     * undecodable case also deletes the key. setVersionInfo writes this key from the version
     * response.
     */
    override val weatherPushSettings: Version.WeatherPushSettingControl
        get() {
            val json = prefs.getString("WeatherPushSettingControl", null)
                ?: return Version.WeatherPushSettingControl(null, null)
            return runCatching {
                this.json.decodeFromString<Version.WeatherPushSettingControl>(json)
            }.getOrElse {
                prefs.edit { remove("WeatherPushSettingControl") }
                Version.WeatherPushSettingControl(null, null)
            }
        }

    /**
     * Same rules as weatherPushSettings, for the key setVersionInfo fills from
     * naviPushSettingControl.
     */
    override val naviPushSettings: Version.NaviPushSettingControl
        get() {
            val json = prefs.getString("NaviPushSettingControl", null)
                ?: return Version.NaviPushSettingControl(null, null)
            return runCatching {
                this.json.decodeFromString<Version.NaviPushSettingControl>(json)
            }.getOrElse {
                prefs.edit { remove("NaviPushSettingControl") }
                Version.NaviPushSettingControl(null, null)
            }
        }

    /**
     * Writes every version-derived setting in a single edit, so all of these keys change together
     * when the batch is applied.
     */
    override fun setVersionInfo(version: Version) {
        prefs.edit {
            // A null section becomes putString(key, null), which removes the key. So a response
            // without a section clears the previously cached copy, and that section's reader falls
            // back to its default.
            putString("ConfigTab", version.tab?.let { json.encodeToString(it) })
            putString("ConfigTtls", version.ttls?.let { json.encodeToString(it) })
            // Boolean switches are written only when their section is present, so an absent
            // section leaves the earlier flag in place. A switch value of "1" stores true; any
            // other text, such as "0" or "", stores false.
            version.reproPush?.let { putBoolean("ConfigReproPush", it.operationSwitch == "1") }
            version.qrcodeLightUp?.let { putBoolean("ConfigQrcodeLightup", it.lightUpSwitch == "1") }
            putString("ConfigPontaPoint", version.pontaPoint?.let { json.encodeToString(it) })
            putString("ConfigMiniapp", version.miniApp?.let { json.encodeToString(it) })
            putString("ConfigVideoDisplayControl", version.videoDisplayControl?.let { json.encodeToString(it) })
            putString("NaviPushSettingControl", version.naviPushSettingControl?.let { json.encodeToString(it) })
            putString("WeatherPushSettingControl", version.weatherPushSettingControl?.let { json.encodeToString(it) })
            putString("lola_menu", version.lOLaMenu?.let { json.encodeToString(it) })
            putString("EntertainmentUserSurvey", version.entertainmentUserSurvey?.let { json.encodeToString(it) })
            putString("configAuPaySdk", version.auPaySdk?.let { json.encodeToString(it) })
            version.newsAppKDDIFail?.let { putBoolean("newsAppKDDIFail", it.enable == "1") }
            // homeNotification is not nullable here, so the line count is written on every call.
            // homeNotificationLineNum returns its default of 1 only before the first call.
            putInt("homeNotificationLineNum", version.homeNotification.lineNum)
            putString("lwBarcodeUsedMessage", version.lwBarcodeUsedMessage?.let { json.encodeToString(it) })
        }
    }

    /**
     * Expiry (epoch ms) of the stored version settings; widgetUpdateTime reads the same value.
     */
    override var lastSyncTime: Long
        get() = prefs.getLong("VersionJsonLimitTime", 0)
        set(timestamp) {
            prefs.edit { putLong("VersionJsonLimitTime", timestamp) }
        }

    override val widgetUpdateTime: Long
        get() = lastSyncTime

    /**
     * When the version check last saw the installed package; lastBannerTime reads the same value.
     */
    override var lastWeatherTime: Long
        get() = prefs.getLong("CheckVersionUp", 0)
        set(timestamp) {
            prefs.edit { putLong("CheckVersionUp", timestamp) }
        }

    override val lastBannerTime: Long
        get() = lastWeatherTime

    override fun setPhoneAuthJudgeTimestamp(timestamp: Long) {
        prefs.edit { putLong("phoneAuthJudgeTimestamp", timestamp) }
    }

    /**
     * isInitialized, setInitialized and resetSortHomeShelf share one key that defaults to true.
     * resetSortHomeShelf is equivalent to setInitialized(true).
     */
    override fun isInitialized(): Boolean {
        return prefs.getBoolean("SortHomeShelf", true)
    }

    override fun setInitialized(initialized: Boolean) {
        prefs.edit { putBoolean("SortHomeShelf", initialized) }
    }

    override fun resetSortHomeShelf() {
        prefs.edit { putBoolean("SortHomeShelf", true) }
    }

    /**
     * Returns the unread count as stored, 0 when nothing is stored. setNewsBadgeCount never stores
     * a negative number.
     */
    override fun newsBadgeCount(): Int {
        return prefs.getInt("NoticeUnreadCount", 0)
    }

    override fun setNewsBadgeCount(count: Int) {
        // Zero and negative inputs both store 0; for example, -3 becomes 0 and 5 stays 5.
        prefs.edit { putInt("NoticeUnreadCount", if (count <= 0) 0 else count) }
    }

    /**
     * Stores a fixed number under the key getReproUserProfileVersion reads. That getter returns 0
     * until this has run.
     */
    override fun setLaunchTracked() {
        prefs.edit { putInt("ReproUserProfileVersion", 101900) }
    }

    override fun isDoNotShowPickableTutorialDialogNextTime(): Boolean {
        return prefs.getBoolean("DoNotShowPickableTutorialDialogNextTime", false)
    }

    override fun setDoNotShowPickableTutorialDialogNextTime(doNotShow: Boolean) {
        prefs.edit { putBoolean("DoNotShowPickableTutorialDialogNextTime", doNotShow) }
    }

    /**
     * The OPO permission last sent to the server; locationConsent reads it back, null while unset.
     */
    override var analyticsEnabled: Boolean
        get() = prefs.getBoolean("OpoAppPermissionLastPermission", false)
        set(allowed) {
            prefs.edit { putBoolean("OpoAppPermissionLastPermission", allowed) }
        }

    /**
     * After the key is removed, locationConsent returns null and analyticsEnabled falls back to
     * false.
     */
    override fun clearOpoAppPermissionLastPermission() {
        prefs.edit { remove("OpoAppPermissionLastPermission") }
    }

    override fun getWalletCache(): WalletCacheData? {
        return prefs.getString("WalletInquiryData", null)?.let {
            json.decodeFromString<WalletCacheData?>(it)
        }
    }

    /**
     * Passing null removes the stored cache, because putString with a null value deletes the key.
     */
    override fun setWalletCache(data: WalletCacheData?) {
        val value = data?.let { json.encodeToString(data) }
        prefs.edit { putString("WalletInquiryData", value) }
    }

    /**
     * setFavoriteSortType stores the enum constant's name. A missing key or any text that matches
     * no branch, including a renamed constant, falls back to PLAY_HISTORY.
     */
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
     * True only while no first launch time is stored, the same test isFirstRun uses. Once
     * setFirstLaunchTime writes a non-zero value, this reads false.
     */
    override val isVideoAutoPlay: Boolean
        get() = appLaunchDate == 0L

    /**
     * The argument is stored under the key isHomeInfomationRepairEntryClosed reads, so passing
     * true marks that entry as closed.
     */
    override fun setHomeInformationClosed(autoPlay: Boolean) {
        prefs.edit { putBoolean("homeInfomationRepairEntryClosed", autoPlay) }
    }

    override fun isHomeInfomationRepairEntryClosed(): Boolean {
        return prefs.getBoolean("homeInfomationRepairEntryClosed", false)
    }

    /**
     * Expiry (epoch ms) of the stored Repro settings.
     */
    override var lastUpdateTime: Long
        get() = prefs.getLong("ReproJsonLimitTime", 0)
        set(timestamp) {
            prefs.edit { putLong("ReproJsonLimitTime", timestamp) }
        }

    override fun isSendSystemAuIdHashCodeComplete(): Boolean {
        return prefs.getBoolean("sendSystemAuIdHashCodeComplete", false)
    }

    override fun setSendSystemAuIdHashCodeComplete(complete: Boolean) {
        prefs.edit { putBoolean("sendSystemAuIdHashCodeComplete", complete) }
    }

    /**
     * Reads the same key as recentItems. It returns null both when nothing is stored and when the
     * JSON is malformed; the malformed case also deletes the key.
     */
    override fun getSearchHistory(): ArrayList<String>? {
        val customUiJson = prefs.getString("KEY_DAILY_CONTENTS_CUSTOM_UI", null)
        // The anonymous TypeToken subclass keeps the ArrayList<String> element type, which Gson
        // needs to build a list of strings at runtime.
        val type: Type = object : TypeToken<ArrayList<String>>() {}.type
        return fromJsonOrDefault<ArrayList<String>?>(customUiJson, type, null, "KEY_DAILY_CONTENTS_CUSTOM_UI")
    }

    /**
     * The user's order of the daily contents cards; getSearchHistory reads the same value. Setting
     * null removes it.
     */
    override var recentItems: ArrayList<String>?
        get() = getSearchHistory()
        set(dailyArray) {
            // toJsonOrNull turns a null list into a key removal. An empty list is kept as "[]" and
            // reads back as an empty list, not null.
            prefs.edit { putString("KEY_DAILY_CONTENTS_CUSTOM_UI", toJsonOrNull(dailyArray)) }
        }

    /**
     * Returns an empty list when the key is missing or malformed, so callers never receive null.
     * saveSearchWords writes this key.
     */
    override val recentSearches: List<String>
        get() {
        val searchesJson = prefs.getString("KEY_LSAT_TIME_DAILY_CONTENTS_CARDS", null)
        val type: Type = object : TypeToken<ArrayList<String>>() {}.type
        return fromJsonOrDefault(searchesJson, type, ArrayList(), "KEY_LSAT_TIME_DAILY_CONTENTS_CARDS")
        }

    /**
     * The whole list is stored as a Gson JSON array on each call, replacing what was stored
     * before.
     */
    override fun saveSearchWords(words: List<String>) {
        val dailyArray = words
        prefs.edit { putString("KEY_LSAT_TIME_DAILY_CONTENTS_CARDS", toJsonOrNull(dailyArray)) }
    }

    /**
     * Two kinds of notice live under two separate keys. This method and setNoticeDataList use one;
     * cachedNotices and setCachedNotices use the other. clearNoticeCache drops both in one edit.
     */
    override fun getNoticeDataList(): List<NoticeManager.NoticeData> {
        val noticeJson = prefs.getString("NoticeDataList", null)
        val type: Type = object : TypeToken<ArrayList<NoticeManager.NoticeData>>() {}.type
        return fromJsonOrDefault(noticeJson, type, ArrayList(), "NoticeDataList")
    }

    /**
     * A null list removes the key, after which getNoticeDataList returns an empty list.
     */
    override fun setNoticeDataList(noticeDataList: ArrayList<NoticeManager.NoticeData>?) {
        prefs.edit { putString("NoticeDataList", toJsonOrNull(noticeDataList)) }
    }

    override val cachedNotices: List<NoticeManager.NoticeData>
        get() {
            val noticeJson = prefs.getString("LimitedNoticeDataList", null)
            val type: Type = object : TypeToken<ArrayList<NoticeManager.NoticeData>>() {}.type
            return fromJsonOrDefault(noticeJson, type, ArrayList(), "LimitedNoticeDataList")
        }

    override fun setCachedNotices(notices: ArrayList<NoticeManager.NoticeData>?) {
        prefs.edit { putString("LimitedNoticeDataList", toJsonOrNull(notices)) }
    }

    /**
     * Music history and favorites are stored as separate JSON arrays of strings, with the same
     * empty-list fallback and the same removal of malformed values.
     */
    override fun getMusicHistoryList(): List<String> {
        val routesJson = prefs.getString("musicHistoryList", null)
        val type: Type = object : TypeToken<ArrayList<String>>() {}.type
        return fromJsonOrDefault(routesJson, type, ArrayList(), "musicHistoryList")
    }

    override fun setMusicHistoryList(musicHistoryList: List<String>?) {
        prefs.edit { putString("musicHistoryList", toJsonOrNull(musicHistoryList)) }
    }

    override fun getMusicFavoriteList(): List<String> {
        val routesJson = prefs.getString("musicFavoriteList", null)
        val type: Type = object : TypeToken<ArrayList<String>>() {}.type
        return fromJsonOrDefault(routesJson, type, ArrayList(), "musicFavoriteList")
    }

    override fun setMusicFavoriteList(musicFavoriteList: List<String>?) {
        prefs.edit { putString("musicFavoriteList", toJsonOrNull(musicFavoriteList)) }
    }

    /**
     * musicFirstPlay defaults to true, so it reads true until this stores false.
     */
    override fun markMusicAutoPlayUsed() {
        prefs.edit { putBoolean("musicFirstPlay", false) }
    }

    /**
     * enabled must not be null: the !! operator then throws a NullPointerException inside the edit
     * block, and nothing is written.
     */
    override fun setNotificationPreDialogShown(enabled: Boolean?) {
        prefs.edit { putBoolean("notification_permission_flg", enabled!!) }
    }

    /**
     * isPushEnabled, notShowNotificationPermissionDialog and isPushPermissionAsked all read this
     * one flag, which defaults to false.
     */
    override fun isPushEnabled(): Boolean {
        return prefs.getBoolean("notification_permission_flg", false)
    }

    override val notShowNotificationPermissionDialog: Boolean
        get() = isPushEnabled()

    override val isPushPermissionAsked: Boolean
        get() = isPushEnabled()

    /**
     * Reads the current total through totalVideoPlayCount and stores one more; for example, a
     * stored 41 becomes 42. A missing key counts from 0, so the first call stores 1.
     */
    override fun incrementVideoPlayCount() {
        prefs.edit { putLong("totalVideoPlayCount", totalVideoPlayCount + 1) }
    }

    /**
     * Removes the set of past campaign ids, so pontaPassBoostCampaigns reads an empty list
     * afterwards.
     */
    override fun clearCache() {
        prefs.edit { remove("NoEntryCachePastCampaignIds") }
    }

    /**
     * Shares its key with isJunior, so setting this property changes what isJunior returns.
     */
    override var locationPermissionAsked: Boolean
        get() = prefs.getBoolean("IsJunior", false)
        set(asked) {
            prefs.edit { putBoolean("IsJunior", asked) }
        }

    override fun isJunior(): Boolean {
        return prefs.getBoolean("IsJunior", false)
    }

    /**
     * Reads the push switch that setVersionInfo stores from its version section. It reads true
     * until a response that carries that section stores false.
     */
    override fun isLocationEnabled(): Boolean {
        return prefs.getBoolean("ConfigReproPush", true)
    }

    /**
     * Returns how many distinct days clearWalletCache has recorded in its date set, not a time;
     * for example, three recorded days return 3.
     */
    override fun getLastSurveyTime(): Long {
        return (prefs.getStringSet("naviOpenDates", emptySet()) ?: emptySet()).size.toLong()
    }

    /**
     * Counts the distinct days clearSession has added to its date set, so it returns 0 before the
     * first call.
     */
    override fun getLastLocationTime(): Long {
        return (prefs.getStringSet("weatherOpenDates", emptySet()) ?: emptySet()).size.toLong()
    }

    /**
     * Adds the current day to the set that getLastLocationTime counts.
     */
    override fun clearSession() {
        addTodayToOpenDates("weatherOpenDates")
    }

    override fun isLimitedNoticeNew(): Boolean {
        return prefs.getBoolean("LimitedNoticeNew", false)
    }

    /**
     * Getter and setter both use the same flag as isLimitedNoticeNew, which defaults to false.
     */
    override var isRatingShown: Boolean
        get() = isLimitedNoticeNew()
        set(rated) {
            prefs.edit { putBoolean("LimitedNoticeNew", rated) }
        }

    /**
     * The getter reads through lastLocationAddress and the setter writes that same key, so both
     * properties expose one stored string.
     */
    override var lastSurveyKey: String?
        get() = lastLocationAddress
        set(surveyId) {
            prefs.edit { putString("telasaSdkDeviceId", surveyId) }
        }

    /**
     * Adds the current day to the set that getLastSurveyTime counts.
     */
    override fun clearWalletCache() {
        addTodayToOpenDates("naviOpenDates")
    }

    override fun getPreviousPage(): String? = prefs.getString("SearchHistory", null)

    override fun setPreviousPage(value: String?) {
        prefs.edit { putString("SearchHistory", value) }
    }

    override fun isLocationPreDialogShown(): Boolean {
        return prefs.getBoolean("ShownLocationPreDialog", false)
    }

    /**
     * Only ever stores true; nothing in this class sets the flag back to false.
     */
    override fun markLocationPreDialogShown() {
        prefs.edit { putBoolean("ShownLocationPreDialog", true) }
    }

    override fun homeNewsBadgeCount(): Int {
        return prefs.getInt("LimitedNoticeUnreadCount", 0)
    }

    /**
     * Applies the same clamping as setNewsBadgeCount, on a separate key that homeNewsBadgeCount
     * reads.
     */
    override fun setHomeNewsBadgeCount(count: Int) {
        prefs.edit { putInt("LimitedNoticeUnreadCount", if (count <= 0) 0 else count) }
    }

    /**
     * Returns the stored coordinates only when location is enabled and both halves are stored;
     * otherwise it returns DEFAULT. When location is disabled, prefs are not read at all.
     */
    override fun getGeolocation(locationManager: LocationManager): GeolocationCoordinates {
        if (!locationManager.isLocationEnabled()) {
            return GeolocationCoordinates.DEFAULT
        }
        // Coordinates are kept as the raw bits of their doubles, so no precision is lost.
        // Long.MAX_VALUE marks a missing key because as double bits it is a NaN, which no finite
        // coordinate's raw bits can equal.
        val latitude = prefs.getLong("latitude_long_bits", Long.MAX_VALUE)
        val longitude = prefs.getLong("longitude_long_bits", Long.MAX_VALUE)
        // If only one of the two halves was written, the pair counts as absent rather than being
        // mixed with a default.
        if (latitude == Long.MAX_VALUE || longitude == Long.MAX_VALUE) {
            return GeolocationCoordinates.DEFAULT
        }
        return GeolocationCoordinates(
            latitude = java.lang.Double.longBitsToDouble(latitude),
            longitude = java.lang.Double.longBitsToDouble(longitude),
            isAvailable = true,
        )
    }

    override val lolaMenuItems: List<Version.LOLaMenuItem>
        get() {
            return runCatching {
                // A missing key returns an empty list straight from the getter without touching
                // prefs. Any decode failure removes the key.
                json.decodeFromString<List<Version.LOLaMenuItem>>(prefs.getString("lola_menu", null)?: return emptyList())
            }.getOrElse {
                prefs.edit {
                    remove("lola_menu")
                }
                emptyList()
            }
        }

    override val lastLocationAddress: String?
        get() = prefs.getString("telasaSdkDeviceId", null)

    override fun setAuPayTermAgreed(agreed: Boolean) {
        prefs.edit { putBoolean("auPayTermAgree", agreed) }
    }

    override fun isAuPayTermAgreed(): Boolean {
        return prefs.getBoolean("auPayTermAgree", false)
    }

    /**
     * Written with the configured Json; getGeolocation() without arguments reads it back.
     */
    override fun setGeolocation(latLon: Geolocation) {
        prefs.edit { putString("userAreaLatLon", json.encodeToString(latLon)) }
    }

    /**
     * A missing key gives null. Undecodable JSON removes the key and also gives null.
     */
    override fun getGeolocation(): Geolocation? {
        return prefs.getString("userAreaLatLon", null)?.let {
            runCatching {
                json.decodeFromString<Geolocation?>(it)
            }.getOrElse {
                prefs.edit { remove("userAreaLatLon") }
                null
            }
        }
    }

    /**
     * Removes the stored value and the flag isTutorialShown reads. Afterwards isTutorialShown
     * returns false and getGeolocation() returns null.
     */
    override fun clearUserAreaLatLon() {
        prefs.edit { remove("userAreaLatLonInquired:v1") }
        prefs.edit { remove("userAreaLatLon") }
    }

    override fun setMiniAppUrl(value: String?) {
        prefs.edit { putString("miniAppUrl", value) }
    }

    /**
     * ssoToken and setMiniAppUrl use one key, so writing through either replaces the other's
     * value.
     */
    override var ssoToken: String?
        get() = prefs.getString("miniAppUrl", null)
        set(value) = setMiniAppUrl(value)

    override var language: String?
        get() = prefs.getString("train_line_setting", null)
        set(value) {
            prefs.edit { putString("train_line_setting", value) }
        }

    override fun setEnqueteMusic(value: String?) {
        prefs.edit { putString("enqueteRecommendMusic", value) }
    }

    /**
     * Stores false under the key isAppUpdateRequired reads. That getter defaults to true, so it
     * stays true until this has run.
     */
    override fun clearRegion() {
        prefs.edit {
            putBoolean("MiniappFirstClose", false)
        }
    }

    override val isAppUpdateRequired: Boolean
        get() = prefs.getBoolean("MiniappFirstClose", true)

    override var firstLaunchVersion: String?
        get() = prefs.getString("train_notice_setting", null)
        set(value) {
            prefs.edit { putString("train_notice_setting", value) }
        }

    /**
     * Holds a single id. It reads as an empty string when nothing is stored, and each
     * setHiddenHomePromotion call replaces the previous id.
     */
    override fun getHiddenHomePromotion(): String {
        return prefs.getString("hiddenHomePromotion", "") ?: ""
    }

    override fun setHiddenHomePromotion(campaignId: String) {
        prefs.edit { putString("hiddenHomePromotion", campaignId) }
    }

    /**
     * Removes the set of entered campaign ids, so pontaPassCampaigns reads an empty list.
     */
    override fun clearAppVersion() {
        prefs.edit { remove("EntryCacheCampaignIds") }
    }

    /**
     * Reads the combined place name that updateLocationInfo stores. It returns "" when nothing is
     * stored or when the last update removed the name.
     */
    override val nickname: String
        get() = prefs.getString("locationName", null) ?: ""

    /**
     * Non-null view of the light splash path: a missing key reads as "", which
     * extractImageFilePath treats as nothing to change.
     */
    private fun getSplashLightImageFilePath(): String {
        return prefs.getString("splashLightImageFilePath", null) ?: ""
    }

    private fun setSplashLightImageFilePath(path: String?) {
        prefs.edit { putString("splashLightImageFilePath", path) }
    }

    /**
     * Id (file path) of the cached light splash image; sessionToken reads the same value.
     */
    override var countryCode: String?
        get() = prefs.getString("splashLightImageFilePath", null)
        set(path) = setSplashLightImageFilePath(path)

    /**
     * Uses the same key as countryCode but returns "" instead of null when the key is unset.
     */
    override val sessionToken: String
        get() = getSplashLightImageFilePath()

    /**
     * Id (file path) of the cached dark splash image; deviceName reads the same value.
     */
    override var cachedNoticeToken: String?
        get() = prefs.getString("splashDarkImageFilePath", null)
        set(path) = setSplashDarkImageFilePath(path)

    override val deviceName: String
        get() = getSplashDarkImageFilePath()

    /**
     * Stores false under the key isQrcodePermissionDialogNeeded reads; that getter otherwise
     * defaults to true.
     */
    override fun resetSession() {
        prefs.edit { putBoolean("QrcodeNeedPermissionDialog", false) }
    }

    override fun isQrcodePermissionDialogNeeded(): Boolean {
        return prefs.getBoolean("QrcodeNeedPermissionDialog", true)
    }

    override fun getReproUserProfileVersion(): Int {
        return prefs.getInt("ReproUserProfileVersion", 0)
    }

    @Synchronized
    override fun getSessionCount(): Int {
        // Traced: with nothing stored it returns 0 and saves 1; stored 99999 returns 99999 and
        // saves 100000; stored 100000 returns 100000 and saves 1. After the first call, values
        // cycle through 1 to 100000.
        val sessionCount = prefs.getInt("PendingIntentRequestCode", 0)
        // The stored code wraps around after 100000 requests
        prefs.edit {
            putInt("PendingIntentRequestCode", 1 + sessionCount % 100000)
        }
        return sessionCount
    }

    /**
     * Decoded by Gson through fromJsonOrNull, which removes the key on malformed text.
     * setReproData(null) and clearReproData both delete the key.
     */
    override fun getReproData(): ReproData? {
        return fromJsonOrNull(prefs.getString("ReproJson", null), ReproData::class.java, "ReproJson")
    }

    override fun setReproData(reproData: ReproData?) {
        prefs.edit { putString("ReproJson", toJsonOrNull(reproData)) }
    }

    override fun getTelasaUpsell(): TelasaUpsell? {
        return fromJsonOrNull(prefs.getString("telasaUpsell", null), TelasaUpsell::class.java, "telasaUpsell")
    }

    override fun saveTelasaUpsell(upsell: TelasaUpsell?) {
        prefs.edit { putString("telasaUpsell", toJsonOrNull(upsell)) }
    }

    override fun clearTelasaUpsell() {
        prefs.edit { remove("telasaUpsell") }
    }

    /**
     * Raw JSON text kept as given; no method in this class parses it.
     */
    override fun getSideMenuJson(): String? = prefs.getString("SideMenuJson", null)

    override fun setSideMenuJson(json: String) {
        prefs.edit { putString("SideMenuJson", json) }
    }

    override fun getRotationBannerPausedIndex(): Int {
        return prefs.getInt("rotationBannerPausedIndex", 0)
    }

    override fun setRotationBannerPausedIndex(index: Int) {
        prefs.edit { putInt("rotationBannerPausedIndex", index) }
    }

    override fun getMusicUsageCount(): Long = prefs.getLong("musicUsageCount", 0L)

    override fun getVideoUsageCount(): Long = prefs.getLong("videoUsageCount", 0L)

    /**
     * Reads and writes the same key as the rotation banner paused index, so changing one changes
     * the other.
     */
    override var tabIndex: Int
        get() = getRotationBannerPausedIndex()
        set(value) = setRotationBannerPausedIndex(value)

    /**
     * Restores scrolling and index 0 in two separate edits, each applied on its own.
     */
    override fun resetRotationBanner() {
        setRotationBannerScrollable(true)
        setRotationBannerPausedIndex(0)
    }

    /**
     * Campaign ids the user has entered, cached.
     */
    override var pontaPassCampaigns: List<PontaPassBoost.CampaignId>
        get() {
            // Ids are stored as a string set of decimal numbers. The getter drops entries that do
            // not parse as Long and sorts the rest ascending; for example, {"30", "7", "x"} reads
            // as [7, 30].
            val set = prefs.getStringSet("EntryCacheCampaignIds", null)?: return emptyList()
            return set.mapNotNull { it.toLongOrNull()?.let(PontaPassBoost::CampaignId) }
                .sortedBy { it.value }
        }
        set(campaignIds) {
            prefs.edit {
                // Converting to a set drops duplicate ids and the list order. The getter returns
                // ascending order, not the order that was passed in.
                putStringSet("EntryCacheCampaignIds", campaignIds.map { it.value.toString() }.toSet())
            }
        }

    /**
     * Past campaign ids the user did not enter, cached.
     */
    override var pontaPassBoostCampaigns: List<PontaPassBoost.CampaignId>
        get() {
            // Same encoding as pontaPassCampaigns on a second key, which clearCache removes.
            val set = prefs.getStringSet("NoEntryCachePastCampaignIds", null)?: return emptyList()
            return set.mapNotNull { it.toLongOrNull()?.let(PontaPassBoost::CampaignId) }
                .sortedBy { it.value }
        }
        set(campaignIds) {
            prefs.edit {
                putStringSet("NoEntryCachePastCampaignIds", campaignIds.map { it.value.toString() }.toSet())
            }
        }

    /**
     * isMusicAutoPlay and isAgreedTerms read the same flag, which setMusicAutoPlay writes and
     * which defaults to false.
     */
    override fun isMusicAutoPlay(): Boolean {
        return prefs.getBoolean("keySettingMusicAutoPlay", false)
    }

    override val isAgreedTerms: Boolean
        get() = isMusicAutoPlay()

    override fun setMusicAutoPlay(value: Boolean) {
        prefs.edit { putBoolean("keySettingMusicAutoPlay", value) }
    }

    /**
     * Non-null view of the footer image path that reads "" when the path is unset; userId and
     * extractImageFilePath both use it.
     */
    private fun getLivelyFooterCenterLightImageFilePath(): String {
        return prefs.getString("isLivelyFooterCenterLightImageFilePath", null) ?: ""
    }

    private fun setLivelyFooterCenterLightImageFilePath(path: String?) {
        prefs.edit { putString("isLivelyFooterCenterLightImageFilePath", path) }
    }

    /**
     * Id (file path) of the cached footer center image; userId reads the same value.
     */
    override var secretKey: String?
        get() = prefs.getString("isLivelyFooterCenterLightImageFilePath", null)
        set(path) = setLivelyFooterCenterLightImageFilePath(path)

    override val userId: String
        get() = getLivelyFooterCenterLightImageFilePath()

    /**
     * Non-null view of the dark splash path that reads "" when the path is unset; deviceName and
     * extractImageFilePath both use it.
     */
    private fun getSplashDarkImageFilePath(): String {
        return prefs.getString("splashDarkImageFilePath", null) ?: ""
    }

    private fun setSplashDarkImageFilePath(path: String?) {
        prefs.edit { putString("splashDarkImageFilePath", path) }
    }

    /**
     * URL of the cached footer center image; advertisingId reads the same value.
     */
    override var memberId: String?
        get() = prefs.getString("isLivelyFooterCenterLightImageUrl", null)
        set(url) {
            prefs.edit { putString("isLivelyFooterCenterLightImageUrl", url) }
        }

    override val advertisingId: String?
        get() = memberId

    /**
     * The user's line type ("01", "02" or "99") from the last line judgment.
     */
    override var pushToken: String?
        get() = prefs.getString("pushToken", null)
        set(token) {
            prefs.edit { putString("pushToken", token) }
        }

    /**
     * Defaults to false until the setter stores a value.
     */
    override var hasMarketingCloudProfile: Boolean
        get() = prefs.getBoolean("HasMarketingCloudProfile", false)
        set(value) {
            prefs.edit { putBoolean("HasMarketingCloudProfile", value) }
        }

    /**
     * Stores the survey answer as given; a null value removes the stored answer.
     */
    override fun setEnqueteGender(value: String?) {
        prefs.edit { putString("enqueteRecommendGender", value) }
    }

    override fun setEnqueteGeneration(value: String?) {
        prefs.edit { putString("enqueteRecommendGeneration", value) }
    }

    /**
     * Both play totals default to 0, and their increment methods add to the value read here.
     */
    override val totalMusicPlayCount: Long
        get() = prefs.getLong("totalMusicPlayCount", 0)

    override val totalVideoPlayCount: Long
        get() = prefs.getLong("totalVideoPlayCount", 0)

    override val musicFirstPlay: Boolean
        get() = prefs.getBoolean("musicFirstPlay", true)

    /**
     * True once the first music playback no longer needs the auto-play confirmation.
     */
    override fun isMusicAutoPlayConfirmed(): Boolean = !musicFirstPlay

    override var musicLastPlaying: Boolean
        get() = prefs.getBoolean("musicLastPlaying", false)
        set(value) {
            prefs.edit { putBoolean("musicLastPlaying", value) }
        }

    /**
     * Reads the stored login launch count, starting from 0, and writes one more, so the first call
     * stores 1.
     */
    override fun resetLoginState() {
        prefs.edit { putLong("AppLoginLaunchCount", prefs.getLong("AppLoginLaunchCount", 0) + 1) }
    }

    /**
     * Private alias, so isVideoAutoPlay and isFirstRun share one zero test on the stored first
     * launch time.
     */
    private val appLaunchDate: Long
        get() = getFirstLaunchTime()

    override fun getFirstLaunchTime(): Long = prefs.getLong("AppLaunchDate", 0)

    override fun setFirstLaunchTime(value: Long) {
        prefs.edit { putLong("AppLaunchDate", value) }
    }

    /**
     * True until the first launch time is stored.
     */
    override fun isFirstRun(): Boolean = appLaunchDate == 0L

    /**
     * True once the wall clock passes the stored expiry. With nothing stored, the expiry is 0 and
     * this reads true. For example, after setLastNoticeTime(1_000_000_000_000) it stays false
     * until the clock passes 1_000_432_000_000.
     */
    override val isOnboardingDone: Boolean
        get() {
            val promoteUpdate = prefs.getLong("PromoteUpdate", 0)
            return System.currentTimeMillis() > promoteUpdate
        }

    override fun setLastNoticeTime(value: Long) {
        // Expires 5 days after the given time
        val expired = value + 432_000_000L
        prefs.edit { putLong("PromoteUpdate", expired) }
    }

    /**
     * setVersionInfo stores this flag only when that section is present; it defaults to false.
     */
    override val newsAppKDDIFail: Boolean
        get() = prefs.getBoolean("newsAppKDDIFail", false)

    override fun getLwBarcodeMessage(): Version.LwBarcodeUsedMessage? =
        prefs.getString("lwBarcodeUsedMessage", null)?.let {
            runCatching { json.decodeFromString<Version.LwBarcodeUsedMessage?>(it) }
                .getOrElse {
                    prefs.edit { remove("lwBarcodeUsedMessage") }
                    null
                }
        }

    /**
     * Returns 1 until setVersionInfo stores the response's line count.
     */
    override val homeNotificationLineNum: Int
        get() = prefs.getInt("homeNotificationLineNum", 1)

    override val locationConsent: Boolean?
        get() = prefs.let {
            // contains separates a missing key from a stored false, which getBoolean alone cannot
            // do.
            if (it.contains("OpoAppPermissionLastPermission")) {
                prefs.getBoolean("OpoAppPermissionLastPermission", false)
            }else {
                null
            }
        }

    /**
     * Reads the flag that markUserAreaLatLonInquired sets and clearUserAreaLatLon removes.
     */
    override fun isTutorialShown(): Boolean {
        return prefs.getBoolean("userAreaLatLonInquired:v1", false)
    }

    override fun markUserAreaLatLonInquired() {
        prefs.edit { putBoolean("userAreaLatLonInquired:v1", true) }
    }

    /**
     * Defaults to true; resetRotationBanner sets it back to true.
     */
    override fun isRotationBannerScrollable(): Boolean {
        return prefs.getBoolean("rotationBannerScrollable", true)
    }

    override fun setRotationBannerScrollable(scrollable: Boolean) {
        prefs.edit { putBoolean("rotationBannerScrollable", scrollable) }
    }

    // Turns an absolute image path into one relative to the image directory
    private fun extractImageFilePath(getter: () -> String, setter: (String?) -> Unit) {
        // For example, "/data/files/LivelyFooterButtonImageManeger/a.png" becomes
        // "LivelyFooterButtonImageManeger/a.png". An empty value, or one that already starts with
        // the folder name, is left untouched.
        val value = getter()
        if (value.isEmpty() || value.startsWith("LivelyFooterButtonImageManeger/")) return

        if (value.startsWith("/") && value.contains("/LivelyFooterButtonImageManeger/")) {
            // indexOf finds the first occurrence of the folder, and the substring starts one past
            // its leading slash, so the result keeps the folder name.
            val lastSlashIndex = value.indexOf("/LivelyFooterButtonImageManeger/")
            val relativePath = value.substring(lastSlashIndex + 1)
            setter((relativePath.takeIf { it.isNotEmpty() }))
        } else {
            // Any other value, such as an absolute path outside the folder or a relative path
            // elsewhere, is cleared by storing null.
            setter(null)
        }
    }

    /**
     * Reads the current list from the V2 key. When that key is missing, it converts the older
     * list, writes it as V2 and returns it, so later calls take the first branch.
     */
    override fun getMusicList(): List<MusicManager.MusicInfo> {
        val musicJsonStringV2 = prefs.getString("musicInfoListV2", null)
        if (musicJsonStringV2 != null) {
            val currentMusicList = runCatching { json.decodeFromString<List<MusicManager.MusicInfo>>(musicJsonStringV2) }
                .getOrElse {
                    // A malformed V2 value is deleted and reported as empty without checking the
                    // older key. The next call then finds V2 missing and falls back to the older
                    // key.
                    prefs.edit { remove("musicInfoListV2") }
                    emptyList<MusicManager.MusicInfo>()
                }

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

            // Copies each older record's fields into the current MusicInfo type.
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
            // The older key is left in place; only a malformed older value gets removed.
            setMusicList(newMusicList)
            return newMusicList
        }
    }

    /**
     * A null list removes V2, so the next getMusicList falls back to the older key.
     */
    override fun setMusicList(list: List<MusicManager.MusicInfo>?) {
        prefs.edit { putString("musicInfoListV2", list?.let { json.encodeToString(it) }) }
    }

    override var localVideos: List<VideoManager.LocalVideoRecord>
        get() = getLocalVideoRecords()
        set(value) = writeLocalVideos(value)

    /**
     * Same two-stage read as getMusicList, applied to local video records and their older key.
     */
    private fun getLocalVideoRecords(): List<VideoManager.LocalVideoRecord> {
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
                        // A malformed older value is removed, and the conversion then writes an
                        // empty V2 list.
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
                    isLastPlayed = it.isLastPlayed,
                    isFavorite = it.isFavorite,
                )
            }.toMutableList()
            // The converted list is written back as V2, so later reads skip the conversion.
            writeLocalVideos(newMusicList)
            return newMusicList
        }
    }

    /**
     * A null list removes V2; clearSearchCache relies on this.
     */
    private fun writeLocalVideos(list: List<VideoManager.LocalVideoRecord>?) {
        prefs.edit { putString("videoInfoLocalListV2", list?.let { json.encodeToString(it) }) }
    }

    /**
     * Registers on the same preferences, so the listener hears changes to every key this class
     * writes. SharedPreferences keeps only a weak reference to listeners, so the caller must hold
     * the listener for callbacks to continue.
     */
    override fun setAbTestSettings(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Whether the ppass_login event was sent; abTestEnabled and isWidgetVisible are the same flag.
     */
    override var widgetVisible: Boolean
        get() = prefs.getBoolean("pPassLoginConfigured", false)
        set(value) {
            prefs.edit { putBoolean("pPassLoginConfigured", value) }
        }

    override val abTestEnabled: Boolean
        get() = widgetVisible

    override val isWidgetVisible: Boolean
        get() = widgetVisible

    /**
     * Sets the flag isSurveyAnswered reads, so that property returns true afterwards.
     */
    override fun clearLoginData() {
        prefs.edit { putBoolean("viewEnqueteFlag", true) }
    }

    override var isSurveyAnswered: Boolean
        get() = prefs.getBoolean("viewEnqueteFlag", false)
        set(value) {
            prefs.edit { putBoolean("viewEnqueteFlag", value) }
        }

    /**
     * Reads the flag that markLoginStatusOfFAUserPropertyInitialized sets; it defaults to false.
     */
    override val isDebugMode: Boolean
        get() = prefs.getBoolean("initializedLoginStatusOfFAUserProperty", false)

    override fun markLoginStatusOfFAUserPropertyInitialized() {
        prefs.edit { putBoolean("initializedLoginStatusOfFAUserProperty", true) }
    }

    /**
     * The three coupon readers use the default Json object, as their setters do, rather than the
     * configured one. Missing or malformed data gives an empty collection; malformed data also
     * deletes the key.
     */
    override fun getWeeklyCoupons(): List<CouponComponent.WeeklyContent> {
        return prefs.getString("weeklyContents", null)?.let {
            runCatching { Json.decodeFromString<List<CouponComponent.WeeklyContent>>(it) }
                .getOrElse {
                    prefs.edit { remove("weeklyContents") }
                    emptyList()
                }
        } ?: emptyList()
    }

    override fun setWeeklyCoupons(weeklyContents: List<CouponComponent.WeeklyContent>) {
        prefs.edit { putString("weeklyContents", Json.encodeToString(weeklyContents)) }
    }

    /**
     * Stored as a JSON array of numbers; duplicates collapse when the array is decoded into a set.
     */
    override fun getFavoriteIds(): Set<Long> {
        return prefs.getString("selectedWeeklyContents", null)?.let {
            runCatching { Json.decodeFromString<Set<Long>>(it) }
                .getOrElse {
                    prefs.edit { remove("selectedWeeklyContents") }
                    null
                }
        } ?: emptySet()
    }

    override fun setFavoriteIds(favoriteIds: Set<Long>) {
        prefs.edit { putString("selectedWeeklyContents", Json.encodeToString(favoriteIds)) }
    }

    override fun getAuPayContents(): List<CouponComponent.AuPayContent> {
        return prefs.getString("auPayContents", null)?.let {
            runCatching { Json.decodeFromString<List<CouponComponent.AuPayContent>>(it) }
                .getOrElse {
                    prefs.edit { remove("auPayContents") }
                    null
                }
        } ?: emptyList()
    }

    override fun setAuPayContents(auPayContents: List<CouponComponent.AuPayContent>) {
        prefs.edit { putString("auPayContents", Json.encodeToString(auPayContents)) }
    }

    /**
     * The course chosen for each pickable coupon shelf (key: shelf id, value: course id).
     */
    override fun getHeaders(): Map<String, String?> {
        // Malformed JSON removes the key. Both that case and a missing key give an empty map.
        return prefs.getString("SelectedPickableIds", null)?.let {
            runCatching { json.decodeFromString<Map<String, String?>>(it) }
                .getOrElse {
                    prefs.edit { remove("SelectedPickableIds") }
                    null
                }
        } ?: emptyMap()
    }

    override fun setHeaders(headers: Map<String, String?>) {
        // If encoding throws, the method returns without writing, so the previously stored map
        // stays.
        val encoded = runCatching { json.encodeToString(headers) }.getOrNull() ?: return
        prefs.edit { putString("SelectedPickableIds", encoded) }
    }

    /**
     * Adds one per call, starting from 0; for example, a stored 9 becomes 10.
     */
    override fun onLaunch() {
        val appLaunchCount = prefs.getLong("AppLaunchCount", 0)
        prefs.edit { putLong("AppLaunchCount", appLaunchCount + 1) }
    }

    override fun incrementMusicPlayCount() {
        prefs.edit { putLong("totalMusicPlayCount", totalMusicPlayCount + 1) }
    }

    override fun clearEntertainmentSurvey() {
        // Move coordinates stored as strings to their raw long bits
        val latitude = prefs.getString("latitude", null)
        val longitude = prefs.getString("longitude", null)
        // Nothing happens to the coordinates when neither string exists; the image paths are still
        // normalized below.
        if (latitude != null || longitude != null) {
            // With only one half present, the pair cannot be converted, so the lone value is
            // removed.
            if (latitude == null) {
                prefs.edit { remove("longitude") }
            } else if (longitude == null) {
                prefs.edit { remove("latitude") }
            } else {
                try {
                    // Both strings must parse. A pair such as "35.6" and "abc" throws, and the
                    // catch removes both.
                    val (lat, lon) = latitude.toDouble() to longitude.toDouble()
                    prefs.edit {
                        // Raw bits keep the exact double, and getGeolocation turns them back with
                        // longBitsToDouble.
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
        // Each of the three stored image paths is rewritten to its relative form or cleared, by
        // the rules in extractImageFilePath.
        extractImageFilePath(::getLivelyFooterCenterLightImageFilePath, ::setLivelyFooterCenterLightImageFilePath)
        extractImageFilePath(::getSplashLightImageFilePath, ::setSplashLightImageFilePath)
        extractImageFilePath(::getSplashDarkImageFilePath, ::setSplashDarkImageFilePath)
    }

    override fun updateLocationInfo(geocoder: Geocoder, location: Location?) {
        // All removals and writes go into one edit that is applied when the block ends, including
        // when the address lookup throws.
        prefs.edit {
            // A null location forgets the coordinates, the prefecture and the place name, so
            // getGeolocation falls back to DEFAULT and nickname to "".
            if (location == null) {
                remove("latitude_long_bits")
                remove("longitude_long_bits")
                remove("prefectureName")
                remove("locationName")
            }
            else {
                val (latitude, longitude) = location.latitude to location.longitude
                putLong("latitude_long_bits", latitude.toRawBits())
                putLong("longitude_long_bits", longitude.toRawBits())
                try {
                    // Geocoder.getFromLocation is a blocking lookup that may use the network; it
                    // asks for up to 10 addresses near the point.
                    val addressList = geocoder.getFromLocation(latitude, longitude, 10)
                    if (addressList.isNullOrEmpty()) {
                        remove("prefectureName")
                        remove("locationName")
                    }
                    else {
                        addressList.let {
                            // Keeps only addresses whose country code matches Locale.JAPAN's
                            // country and that have an adminArea; the first address left is used.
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
                                it[0].let {
                                    // The place name joins sub-admin area, locality and
                                    // sub-locality with no separator, and a missing part adds
                                    // nothing; for example, null, "A" and "B" give "AB".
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

    override fun getLastDeepLink(): String? = prefs.getString("phoneAuthStatus", null)

    override fun setLastDeepLink(value: String?) {
        prefs.edit { putString("phoneAuthStatus", value) }
    }

    /**
     * A value that fails to decode yields null, but unlike most readers here the key is kept.
     */
    override fun getBanner(): Banner? =
        prefs.getString("bannerCache", null)?.let {
            // BannerCache's fields are copied one for one, and the id is wrapped back into
            // BannerId.
            runCatching { json.decodeFromString<BannerCache>(it) }
                .getOrNull()
                ?.let { cache ->
                    Banner(
                        id = BannerId(cache.id),
                        priority = cache.priority,
                        type = cache.type,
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
        // Mirror of getBanner: the id is unwrapped to its value and every other field is copied as
        // is.
        val cache = BannerCache(
            id = banner.id.value,
            priority = banner.priority,
            type = banner.type,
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
        // If encoding throws, nothing is written and the previously cached banner stays.
        val encoded = runCatching { json.encodeToString(cache) }.getOrNull() ?: return
        prefs.edit { putString("bannerCache", encoded) }
    }

    override fun clearBanner() {
        prefs.edit { remove("bannerCache") }
    }

    /**
     * Reads the flag that setVersionInfo stores as true when lightUpSwitch is "1"; it defaults to
     * false.
     */
    override val reader: Boolean
        get() = prefs.getBoolean("ConfigQrcodeLightup", false)

    /**
     * Each cached version section reads the key setVersionInfo wrote. A missing key gives null,
     * and an undecodable value is deleted before null is returned.
     */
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

    /**
     * Also backs the tab property, which only delegates here.
     */
    override fun getTabSettings(): Version.Tab? =
        prefs.getString("ConfigTab", null)?.let {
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

    override fun getEntertainmentSurvey(): Version.EntertainmentUserSurvey? =
        prefs.getString("EntertainmentUserSurvey", null)?.let {
            runCatching { json.decodeFromString<Version.EntertainmentUserSurvey?>(it) }
                .getOrElse {
                    prefs.edit { remove("EntertainmentUserSurvey") }
                    null
                }
        }

    /**
     * Never null: missing and undecodable values both become VideoDisplayControl(null).
     */
    override fun getVideoDisplaySettings(): Version.VideoDisplayControl =
        prefs.getString("ConfigVideoDisplayControl", null)?.let {
            runCatching { json.decodeFromString<Version.VideoDisplayControl>(it) }
                .getOrElse {
                    prefs.edit { remove("ConfigVideoDisplayControl") }
                    null
                }
        } ?: Version.VideoDisplayControl(null)

    override fun getAuPaySdkVersion(): Version.AuPaySdk? =
        prefs.getString("configAuPaySdk", null)?.let {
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

    /**
     * Stored with Gson. A missing or malformed value yields a DailyContents built with every
     * constructor argument null; the malformed case also deletes the key.
     */
    override var dailyContents: DailyContents
        get() = prefs.getString("DailyContents", null)?.let {
            try {
                gson.fromJson(it, DailyContents::class.java)
            } catch (e: JsonSyntaxException) {
                prefs.edit { remove("DailyContents") }
                null
            }
        }?: DailyContents(
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
        )
        set(value) {
            // value is non-null here, so the setter writes a JSON object on every call and never
            // removes the key.
            prefs.edit { putString("DailyContents", value.let(gson::toJson)) }
        }

    override fun setEnqueteMagazine(value: String?) {
        prefs.edit { putString("enqueteRecommendMagazine", value) }
    }

    override fun setEnqueteVideo(value: String?) {
        prefs.edit { putString("enqueteRecommendVideo", value) }
    }

    override fun setEnqueteComic(value: String?) {
        prefs.edit { putString("enqueteRecommendComic", value) }
    }

    override fun setAppActive(context: Context?, showing: Boolean) {
        // Launcher badges are only set directly below Android 8.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // A showing badge is applied as count 1 and a hidden one as count 0.
            val count = if (showing) 1 else 0
            try {
                ShortcutBadger.applyCountOrThrow(context, count)
            } catch (e: ShortcutBadgeException) {
                // The failure is logged only when debug logging is enabled for that tag, and it
                // does not stop the flag below from being stored.
                if (Log.isLoggable("ShortcutBadger", Log.DEBUG)) {
                    Log.d("ShortcutBadger", "Unable to execute badge", e)
                }
            }
        }
        // The flag is stored on every Android version, after any badge attempt.
        prefs.edit { putBoolean("ShowingHomeBadge", showing) }
    }
    override val tab: Version.Tab?
        get() = getTabSettings()

    override fun clearNoticeCache() {
        // One edit clears both notice lists, so both of their getters then return empty lists.
        prefs.edit {
            remove("NoticeDataList")
            remove("LimitedNoticeDataList")
        }
    }

    override fun clearReproData() {
        prefs.edit { remove("ReproJson") }
    }

    override fun clearSearchCache() {
        // Removes only the V2 video key. A later localVideos read converts the older key again if
        // that key is still stored.
        writeLocalVideos(null)
    }

    /**
     * Start date (yyyyMMdd) of the floating banner the user closed, or -1 when none was closed.
     */
    override fun getClosedFloatingBannerDate(): Int = prefs.getInt("ClosedFloatingBannerDate", -1)

    override fun setClosedFloatingBannerDate(date: Int) {
        prefs.edit { putInt("ClosedFloatingBannerDate", date) }
    }

    /**
     * Expiry (epoch ms) of the stored title data.
     */
    override fun getTitleUpdateTime(): Long = prefs.getLong("TitleXmlLimitTime", 0)

    override fun setTitleUpdateTime(time: Long) {
        prefs.edit { putLong("TitleXmlLimitTime", time) }
    }

    /**
     * Decoded by Gson through fromJsonOrNull, so malformed text removes the key;
     * setTitleResponse(null) also deletes it.
     */
    override fun getTitleResponse(): TitleResponse? =
        fromJsonOrNull(prefs.getString("TitleXml", null), TitleResponse::class.java, "TitleXml")

    override fun setTitleResponse(response: TitleResponse?) {
        prefs.edit { putString("TitleXml", toJsonOrNull(response)) }
    }

    /**
     * Expiry (epoch ms) of the stored white list.
     */
    override fun getWhiteListExpireTime(): Long = prefs.getLong("WhiteListLimitTime", 0)

    override fun setWhiteListExpireTime(time: Long) {
        prefs.edit { putLong("WhiteListLimitTime", time) }
    }

    /**
     * Stores the whole version response and reports whether it was written.
     */
    override fun saveVersionResponse(response: VersionResponse): Boolean {
        // The other writers use edit with its default asynchronous apply. This one commits
        // synchronously and returns commit's result, so the caller learns whether the disk write
        // succeeded.
        return prefs.edit().putString("VersionXml", gson.toJson(response)).commit()
    }

    /**
     * The device's push (FCM) registration token, or null before one was stored.
     */
    override val deviceId: String?
        get() = prefs.getString("fcmToken", null)

    /**
     * A null token removes the key, after which deviceId returns null.
     */
    override fun setFcmToken(token: String?) {
        prefs.edit { putString("fcmToken", token) }
    }
}
