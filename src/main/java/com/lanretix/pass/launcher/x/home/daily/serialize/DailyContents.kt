/*
 * Describes a daily-card configuration that Gson deserializes, and turns it into one list of
 * cards. DailyContents holds one optional field per card type plus a list of static cards:
 * getCustomItems gathers the non-null typed cards in a fixed order, and getAllItems appends the
 * static cards after them. Every card implements DailyInfo, whose default members decide whether a
 * card is enabled, whether today falls in its display period (using DisplayPeriod's yyyyMMdd
 * bounds), whether it needs API access, and which icon URL applies. Card classes override enable()
 * or isApiAccess where their rules differ, and DataOazukariInfo also maps login and storage state
 * to a status from 1 to 7.
 */
package com.lanretix.pass.launcher.x.home.daily.serialize

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.x.any.selector.DayNightSelector
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.AnshinStorageData
import com.lanretix.smartpass.core.model.LoginStatus
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every property is nullable because any JSON key may be absent. Only the card-typed properties
 * and staticCards feed the card lists; the other properties are carried as-is and are not read
 * anywhere in this class.
 */
class DailyContents(
    @SerializedName("enable")
    val enable: String?,
    @SerializedName("daily_contents_info")
    val dailyContentsInfo: DailyContentsInfo?,
    @SerializedName("index")
    val index: List<Index>?,
    @SerializedName("default_index")
    val defaultIndex: List<String>?,
    @SerializedName("edit_description")
    val editDescriptions: List<EditDescription>?,
    @SerializedName("setting")
    val locationSetting: LocationSetting?,
    @SerializedName("static_cards")
    val staticCards: List<StaticCard>?,
    @SerializedName("weather_info")
    val weatherForecast: WeatherForecast?,
    @SerializedName("weather_rain_cloud_radar")
    val weatherRainCloudRadar: WeatherRainCloudRadar?,
    @SerializedName("navi_info")
    val naviInfo: NaviInfo?,
    @SerializedName("total_navi")
    val totalNavi: TotalNavi?,
    @SerializedName("gacha_info")
    val gachaInfo: GachaInfo?,
    @SerializedName("dataoazukari_info")
    val dataOazukariInfo: DataOazukariInfo?,
    @SerializedName("weather_ultraviolet_rays")
    val weatherUltravioletRays: WeatherUltravioletRays?,
    @SerializedName("weather_heatstroke")
    val weatherHeatstroke: WeatherHeatstroke?,
    @SerializedName("weather_clothes")
    val weatherClothes: WeatherClothes?
) {
    /**
     * 全てのカードの取得
     */
    fun getAllItems(): List<DailyInfo> {
        // Custom cards always come before static cards. A null staticCards list adds nothing
        // instead of failing.
        return getCustomItems() + (staticCards.orEmpty())
    }

    /**
     * カスタムカードの取得
     */
    fun getCustomItems(): List<DailyInfo> {
        // The order here is fixed and does not depend on the order of keys in the JSON.
        // filterIsInstance drops the null entries, so if only weatherForecast and gachaInfo are
        // present the result is [weatherForecast, gachaInfo]. Neither enable() nor
        // isDisplayPeriod() is applied here.
        return listOf(
            weatherForecast,
            weatherRainCloudRadar,
            weatherHeatstroke,
            weatherUltravioletRays,
            dataOazukariInfo,
            naviInfo,
            totalNavi,
            gachaInfo,
            weatherClothes
        ).filterIsInstance<DailyInfo>()
    }

    /**
     * Holds a light and a dark image URL; both are read straight from JSON without any fallback.
     */
    class DailyContentsInfo(
        @SerializedName("img_light")
        val imgLight: String?,
        @SerializedName("img_dark")
        var imgDark: String?
    )

    /**
     * Mapped from the JSON key "setting", not "location_setting", so its enable flag comes from
     * that object.
     */
    class LocationSetting(
        @SerializedName("enable")
        val enable: String?
    )

    class EditDescription(
        @SerializedName("text")
        val text: String?
    ) {
        /**
         * Because text is nullable, a missing text yields the four-character string "null" rather
         * than an empty string.
         */
        override fun toString(): String {
            return text.toString()
        }
    }

    /**
     * This is the shared card contract. Properties come from the implementing class's JSON
     * mapping, and the default methods below combine them into display decisions.
     */
    interface DailyInfo {
        /**
         * Each implementation binds these to its own JSON keys. All of them may be null when a key
         * is missing.
         */
        val id: String?
        val title: String?
        val description: String?
        val lightIcon: String?
        val darkIcon: String?
        val url: String?
        val iconImgUrlLight: String?
        val iconImgUrlDark: String?
        val enable: String?
        val displayPeriod: DisplayPeriod?

        /**
         * カードが有効かどうか
         */
        fun enable(): Boolean {
            // Only the exact string "1" enables a card; null or any other value disables it.
            // DataOazukariInfo, WeatherClothes and StaticCard override this rule.
            return enable == "1"
        }

        /**
         * 表示期間かどうか
         */
        fun isDisplayPeriod(): Boolean {
            // When the period object is missing, the card has no time restriction and this returns
            // true.
            displayPeriod?.let { period ->
                val ts = Timestamp(System.currentTimeMillis())
                // Today's date, in the device's default time zone, is formatted as an eight-digit
                // yyyyMMdd number so that numeric order matches calendar order.
                val nowTimes = SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(ts).toLong()
                // Reading startPeriod and endPeriod may rewrite the period's start and end fields
                // as a side effect; see DisplayPeriod.
                val startTimes = period.startPeriod
                val endTimes = period.endPeriod
                // Both bounds are inclusive, so a card is shown on its start day and on its end
                // day.
                if (nowTimes in startTimes..endTimes) {
                    return true
                }
                return false
            } ?: run {
                return true
            }
        }

        /**
         * API通信が必要な場合は true を返す
         * @return API通信の必要性を示す Boolean 値
         */
        val isApiAccess: Boolean
            get() {
                // This default means no API access. The weather, navi and DataOazukariInfo cards
                // override it; GachaInfo, WeatherClothes and StaticCard keep it.
                return false
            }

        /**
         * 昼夜のテーマに応じたカードのアイコンのURLを取得します。
         * @return テーマに応じたアイコンURL文字列
         */
        val iconImgUrl: String?
            get() {
                // The light and dark URLs are passed through unchanged, with null kept as null,
                // and the result is whatever DayNightSelector.resolve() returns for the pair.
                return DayNightSelector(
                    if (iconImgUrlLight?.isEmpty() == true) "" else iconImgUrlLight,
                    if (iconImgUrlDark?.isEmpty() == true) "" else iconImgUrlDark
                ).resolve()
            }
    }

    /**
     * Both bounds are strings expected in yyyyMMdd form. Invalid values are replaced in place the
     * first time a bound is read.
     */
    class DisplayPeriod(
        @SerializedName("start")
        var start: String = "",
        @SerializedName("end")
        var end: String = ""
    ) {
        /**
         * The effective lower bound is a number; zero means there is no lower limit.
         */
        val startPeriod: Long
            get() {
                // Any value that is not exactly eight characters, such as a six-character value or
                // an empty one, is overwritten with "0". This makes the card visible from the
                // beginning of time.
                if (!(start.isNotEmpty() && (start.length == 8))) {
                    start = "0"
                }
                // An eight-character value that is not numeric fails toLongOrNull and also falls
                // back to 0. In that case the field itself keeps its original text.
                return start.toLongOrNull() ?: 0L
            }

        /**
         * The effective upper bound is a number; Long.MAX_VALUE means there is no upper limit.
         */
        val endPeriod: Long
            get() {
                // A missing or wrong-length end is overwritten with Long.MAX_VALUE's digits, so
                // the card never expires by date.
                if (!(end.isNotEmpty() && (end.length == 8))) {
                    end = Long.MAX_VALUE.toString()
                }
                // A non-numeric eight-character end falls back to Long.MAX_VALUE, which leaves the
                // card open-ended.
                return end.toLongOrNull() ?: Long.MAX_VALUE
            }
    }

    // 天気カード
    class WeatherForecast(
        @SerializedName("enable")
        override val enable: String?,
        @SerializedName("id")
        override val id: String?,
        @SerializedName("title")
        override val title: String?,
        @SerializedName("description")
        override val description: String?,
        @SerializedName("light_icon")
        override val lightIcon: String?,
        @SerializedName("dark_icon")
        override val darkIcon: String?,
        @SerializedName("api_access")
        val apiAccess: String?,
        @SerializedName("api_url")
        val apiUrl: String?,
        @SerializedName("url")
        override val url: String?,
        @SerializedName("icon_img_url_light")
        override val iconImgUrlLight: String?,
        @SerializedName("icon_img_url_dark")
        override val iconImgUrlDark: String?,
        @SerializedName("display_period")
        override val displayPeriod: DisplayPeriod?
    ) : DailyInfo {
        /**
         * API access requires exactly "1" in api_access, independent of the card's enable flag.
         * apiUrl is carried but not read in this class.
         */
        override val isApiAccess: Boolean get() = apiAccess == "1"
    }

    // 降雨カード
    class WeatherRainCloudRadar(
        @SerializedName("enable")
        override val enable: String?,
        @SerializedName("id")
        override val id: String?,
        @SerializedName("title")
        override val title: String?,
        @SerializedName("description")
        override val description: String?,
        @SerializedName("light_icon")
        override val lightIcon: String?,
        @SerializedName("dark_icon")
        override val darkIcon: String?,
        @SerializedName("api_access")
        val apiAccess: String?,
        @SerializedName("api_url")
        val apiUrl: String?,
        @SerializedName("url")
        override val url: String?,
        @SerializedName("icon_img_url_light")
        override val iconImgUrlLight: String?,
        @SerializedName("icon_img_url_dark")
        override val iconImgUrlDark: String?,
        @SerializedName("display_period")
        override val displayPeriod: DisplayPeriod?
    ) : DailyInfo {
        /**
         * This uses the same rule as the forecast card: only an api_access of "1" requests API
         * access.
         */
        override val isApiAccess: Boolean get() = apiAccess == "1"
    }

    // 熱中症カード
    class WeatherHeatstroke(
        @SerializedName("enable")
        override val enable: String?,
        @SerializedName("id")
        override val id: String?,
        @SerializedName("title")
        override val title: String?,
        @SerializedName("description")
        override val description: String?,
        @SerializedName("light_icon")
        override val lightIcon: String?,
        @SerializedName("dark_icon")
        override val darkIcon: String?,
        @SerializedName("api_access")
        val apiAccess: String?,
        @SerializedName("api_url")
        val apiUrl: String?,
        @SerializedName("url")
        override val url: String?,
        @SerializedName("icon_img_url_light")
        override val iconImgUrlLight: String?,
        @SerializedName("icon_img_url_dark")
        override val iconImgUrlDark: String?,
        @SerializedName("display_period")
        override val displayPeriod: DisplayPeriod?
    ) : DailyInfo {
        /**
         * Only an api_access of "1" requests API access; any other value, including null, does
         * not.
         */
        override val isApiAccess: Boolean get() = apiAccess == "1"
    }

    // 紫外線カード
    class WeatherUltravioletRays(
        @SerializedName("enable")
        override val enable: String?,
        @SerializedName("id")
        override val id: String?,
        @SerializedName("title")
        override val title: String?,
        @SerializedName("description")
        override val description: String?,
        @SerializedName("light_icon")
        override val lightIcon: String?,
        @SerializedName("dark_icon")
        override val darkIcon: String?,
        @SerializedName("api_access")
        val apiAccess: String?,
        @SerializedName("api_url")
        val apiUrl: String?,
        @SerializedName("url")
        override val url: String?,
        @SerializedName("icon_img_url_light")
        override val iconImgUrlLight: String?,
        @SerializedName("icon_img_url_dark")
        override val iconImgUrlDark: String?,
        @SerializedName("display_period")
        override val displayPeriod: DisplayPeriod?
    ) : DailyInfo {
        /**
         * Only an api_access of "1" requests API access.
         */
        override val isApiAccess: Boolean get() = apiAccess == "1"
    }

    // データおあずかりカード
    class DataOazukariInfo(
        @SerializedName("enable")
        override val enable: String?,
        @SerializedName("id")
        override val id: String?,
        @SerializedName("title")
        override val title: String?,
        @SerializedName("description")
        override val description: String?,
        @SerializedName("light_icon")
        override val lightIcon: String?,
        @SerializedName("dark_icon")
        override val darkIcon: String?,
        @SerializedName("url")
        override val url: String?,
        @SerializedName("icon_img_url_light")
        override val iconImgUrlLight: String?,
        @SerializedName("icon_img_url_dark")
        override val iconImgUrlDark: String?,
        @SerializedName("display_period")
        override val displayPeriod: DisplayPeriod?,
        @SerializedName("maintenance")
        val maintenance: DataOazukari?,
        @SerializedName("status_1")
        val status1: DataOazukari?,
        @SerializedName("status_2")
        val status2: DataOazukari?,
        @SerializedName("status_3")
        val status3: DataOazukari?,
        @SerializedName("status_4")
        val status4: DataOazukari?,
        @SerializedName("status_5")
        val status5: DataOazukari?,
        @SerializedName("status_6")
        val status6: DataOazukari?
    ) : DailyInfo {
        /**
         * This is a Hilt entry point, so this Gson-built object, which is not injected, can still
         * obtain the singleton-scoped LoginManager.
         */
        @EntryPoint
        @InstallIn(SingletonComponent::class)
        interface LoginManagerEntryPoint {
            fun loginManager(): LoginManager
        }

        /**
         * The accessor is resolved through the application component on every call; nothing is
         * cached in the card.
         */
        private fun loginManager(context: Context): LoginManager =
            EntryPointAccessors
                .fromApplication(context, LoginManagerEntryPoint::class.java)
                .loginManager()

        /**
         * カードが有効かどうか
         */
        override fun enable(): Boolean {
            // Both "1" and "2" enable the card. Since isApiAccess checks only "1", a value of "2"
            // shows the card without API access.
            return enable == "1" || enable == "2"
        }

        /**
         * API通信が必要な場合は true を返す
         * @return API通信の必要性を示す Boolean 値
         */
        override val isApiAccess: Boolean
            get() = enable == "1"

        /**
         * ＠あんしん総合のステータスを取得
         * @param context コンテキスト
         * @param storageData ストレージ情報
         * @return ステータス (1〜7)
         */
        fun getStatusInt(
            context: Context,
            storageData: AnshinStorageData
        ): Int {
            // If the stored login data is not LoginStatus.LoggedIn, or it has no member status,
            // the result is 7. This check runs before LoginManager is consulted.
            val lineStatus = (AppRepository.workLoginData as? LoginStatus.LoggedIn)
                ?.memberStatus
                ?: return 7

            // Despite its name, loginStatus is the LoginManager instance, and its isLoggedIn() is
            // checked as a second, separate condition.
            val loginStatus = loginManager(context)
            if (!loginStatus.isLoggedIn()) {
                return 1
            }

            // The cases are checked in order. NonMember gives 2 regardless of storage. Otherwise,
            // usedBytes below 301 gives 3, even with a tiny capacity: capacity 200 and used 300
            // gives 3. Next, use of at least 95% gives 4: capacity 1000 and used 950 gives 4,
            // while used 949 goes on to the next test. A capacity of 50 GiB or less gives 5, and
            // anything larger gives 6. A capacity of 0 with at least 301 bytes used gives 4.
            return when (lineStatus) {
                LoginStatus.MemberStatus.NonMember -> 2
                else -> when {
                    (storageData.usedBytes < 301L) -> 3
                    (storageData.usedBytes >= storageData.capacityBytes * 0.95) -> 4
                    (storageData.capacityBytes <= 53687091200L) -> 5 // 50GB
                    else -> 6
                }
            }
        }
    }

    /**
     * Holds one URL and a light/dark icon pair for a single status or for maintenance. The icon
     * fields map to the icon_img_url keys, not to light_icon and dark_icon.
     */
    class DataOazukari(
        @SerializedName("url")
        val url: String?,
        @SerializedName("icon_img_url_light")
        val lightIcon: String?,
        @SerializedName("icon_img_url_dark")
        val darkIcon: String?
    )

    // ナビカード
    class NaviInfo(
        @SerializedName("enable")
        override val enable: String?,
        @SerializedName("id")
        override val id: String?,
        @SerializedName("title")
        override val title: String?,
        @SerializedName("description")
        override val description: String?,
        @SerializedName("light_icon")
        override val lightIcon: String?,
        @SerializedName("dark_icon")
        override val darkIcon: String?,
        @SerializedName("api_access")
        val apiAccess: String?,
        @SerializedName("url")
        override val url: String?,
        @SerializedName("icon_img_url_light")
        override val iconImgUrlLight: String?,
        @SerializedName("icon_img_url_dark")
        override val iconImgUrlDark: String?,
        @SerializedName("display_period")
        override val displayPeriod: DisplayPeriod?
    ) : DailyInfo {
        /**
         * Only an api_access of "1" requests API access.
         */
        override val isApiAccess: Boolean get() = apiAccess == "1"
    }

    // 統合ナビカード
    class TotalNavi(
        @SerializedName("enable")
        override val enable: String?,
        @SerializedName("id")
        override val id: String?,
        @SerializedName("title")
        override val title: String?,
        @SerializedName("description")
        override val description: String?,
        @SerializedName("light_icon")
        override val lightIcon: String?,
        @SerializedName("dark_icon")
        override val darkIcon: String?,
        @SerializedName("api_access")
        val apiAccess: String?,
        @SerializedName("url")
        override val url: String?,
        @SerializedName("icon_img_url_light")
        override val iconImgUrlLight: String?,
        @SerializedName("icon_img_url_dark")
        override val iconImgUrlDark: String?,
        @SerializedName("display_period")
        override val displayPeriod: DisplayPeriod?
    ) : DailyInfo {
        /**
         * Only an api_access of "1" requests API access; this navi card has no apiUrl field.
         */
        override val isApiAccess: Boolean get() = apiAccess == "1"
    }

    // ガチャカード
    class GachaInfo(
        @SerializedName("enable")
        override val enable: String?,
        @SerializedName("id")
        override val id: String?,
        @SerializedName("title")
        override val title: String?,
        @SerializedName("description")
        override val description: String?,
        @SerializedName("light_icon")
        override val lightIcon: String?,
        @SerializedName("dark_icon")
        override val darkIcon: String?,
        @SerializedName("url")
        override val url: String?,
        @SerializedName("icon_img_url_light")
        override val iconImgUrlLight: String?,
        @SerializedName("icon_img_url_dark")
        override val iconImgUrlDark: String?,
        @SerializedName("display_period")
        override val displayPeriod: DisplayPeriod?
    ) : DailyInfo

    // 服装カード
    class WeatherClothes(
        @SerializedName("enable")
        override val enable: String? = "1",
        @SerializedName("id")
        override val id: String?,
        @SerializedName("title")
        override val title: String?,
        @SerializedName("description")
        override val description: String?,
        @SerializedName("light_icon")
        override val lightIcon: String?,
        @SerializedName("dark_icon")
        override val darkIcon: String?,
        @SerializedName("url")
        override val url: String?,
        @SerializedName("icon_img_url_light")
        override val iconImgUrlLight: String?,
        @SerializedName("icon_img_url_dark")
        override val iconImgUrlDark: String?,
        @SerializedName("display_period")
        override val displayPeriod: DisplayPeriod?
    ) : DailyInfo {
        /**
         * A missing or null enable counts as "1", so the card is on unless the JSON explicitly
         * sets another value.
         */
        override fun enable(): Boolean = (enable ?: "1") == "1"
    }

    // 静的カード
    class StaticCard(
        @SerializedName("enable")
        override val enable: String? = "1",
        @SerializedName("id")
        override val id: String?,
        @SerializedName("title")
        override val title: String?,
        @SerializedName("description")
        override val description: String?,
        @SerializedName("light_icon")
        override val lightIcon: String?,
        @SerializedName("dark_icon")
        override val darkIcon: String?,
        @SerializedName("url")
        override val url: String?,
        @SerializedName("icon_img_url_light")
        override val iconImgUrlLight: String?,
        @SerializedName("icon_img_url_dark")
        override val iconImgUrlDark: String?,
        @SerializedName("display_period")
        override val displayPeriod: DisplayPeriod?
    ) : DailyInfo {
        /**
         * As with WeatherClothes, a null enable is treated as "1", so static cards default to
         * enabled.
         */
        override fun enable(): Boolean = (enable ?: "1") == "1"
    }

    /**
     * Groups a title and description with a list of id strings. No lookup from these ids to cards
     * is done in this class.
     */
    class Index(
        @SerializedName("title")
        val title: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("ids")
        val ids: List<String>?
    )
}
