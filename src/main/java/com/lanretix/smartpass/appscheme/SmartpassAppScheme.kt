/*
 * Models the smps-app URIs the app accepts. Each valueless scheme is a HostScheme object that acts
 * as its own factory and returns itself when a URI's scheme and host match one of its hosts.
 * WebViewScheme is built by its companion from the url and tab query values. Both paths match
 * through the shared matches helper. A factory returns null for a URI it does not accept, so
 * callers can try one factory after another.
 */
package com.lanretix.smartpass.appscheme

import android.net.Uri

/**
 * Smartpass 用に定義されたアプリスキーム (smps-app://{host}?...)
 *
 * 各スキームは自身のファクトリ ([factory]) を持ち, ホストが一致した URI だけを受け付ける.
 * 値を持たないスキームはそれ自身がファクトリになる.
 */
sealed interface SmartpassAppScheme : AppScheme {

    /** smps-app://{host} に一致する URI だけを受け付ける、値を持たないスキーム */
    sealed class HostScheme(private val hosts: List<String>) : SmartpassAppScheme,
        AppSchemeFactory<SmartpassAppScheme> {
        /**
         * This is shorthand for a single host: HostScheme("help") equals
         * HostScheme(listOf("help")).
         */
        constructor(host: String) : this(listOf(host))

        /**
         * Returns the object itself, so any HostScheme can be passed where an AppSchemeFactory is
         * expected.
         */
        val factory: AppSchemeFactory<SmartpassAppScheme> get() = this

        override fun create(uri: Uri): SmartpassAppScheme? = if (matches(uri, hosts)) this else null
    }

    /** au ID設定画面 */
    data object AuIdSettingScheme : HostScheme("auid_setting")

    /** QRコード読み取り */
    data object CameraScheme : HostScheme("camera")

    /** デイリーカードの編集画面 */
    data object DailyCardEditorScheme : HostScheme("dailycard_editer")

    /** ヘルプ画面 */
    data object HelpScheme : HostScheme("help")

    /** 位置情報設定画面 */
    data object LocationSettingsScheme : HostScheme("location_setting")

    /** ミニアプリからのQRコード読み取り */
    data object MiniAppCameraScheme : HostScheme("miniapp_camera")

    /** ミニアプリからの位置情報取得 */
    data object MiniAppLocationScheme : HostScheme("miniapp_location")

    /** ミニアプリからのプッシュ通知許可 */
    data object MiniAppPermissionPushScheme : HostScheme("miniapp_permission_push")

    /** お知らせ一覧 */
    data object NewsListScheme : HostScheme("newslist")

    /** 通知設定画面 */
    data object NotificationScheme : HostScheme("notification_setting")

    /** おすすめ (トップ) タブ */
    data object OsusumeScheme : HostScheme(listOf("osusume", "top"))

    /** プッシュ通知履歴 */
    data object PushHistoryScheme : HostScheme("push_history")

    /** 設定画面 */
    data object SettingsScheme : HostScheme("settings")

    /** バージョン情報画面 */
    data object VersionScheme : HostScheme("version")

    /** Ponta ブースト */
    data object PontaBoostScheme : HostScheme("ponta_boost")

    /** 修理サポート受付 */
    data object RepairSupportEntryScheme : HostScheme("repair_support")

    /** クーポンコース選択 */
    data object CouponCourseSelectScheme : HostScheme("coupon_course_select")

    /** クーポンコース詳細 */
    data object CouponCourseDetailScheme : HostScheme("coupon_course_detail")

    /** サービス一覧 */
    data object ServicelistScheme : HostScheme("servicelist") {
        /**
         * create returns either this object or null, so the cast cannot fail.
         */
        fun parse(uri: Uri): ServicelistScheme? = create(uri) as ServicelistScheme?
    }

    /**
     * WebView で URL を開くスキーム: smps-app://webview?url={url}&tab={0..3}
     *
     * @property url 開く URL
     * @property tab 開くタブ. 指定がないか不明な値のときは null
     */
    data class WebViewScheme(val url: String, val tab: TargetTab?) : SmartpassAppScheme {

        /** tab クエリの値 */
        enum class TargetTab(val value: String) {
            /**
             * Each value is the literal tab query string that parse looks entries up by.
             */
            Web("0"),
            Top("1"),
            Search("2"),
            Favorite("3"),
        }

        companion object : AppSchemeFactory<SmartpassAppScheme> {
            val factory: AppSchemeFactory<SmartpassAppScheme> get() = this

            /** url クエリが空の場合は null */
            fun parse(uri: Uri): WebViewScheme? {
                if (!matches(uri, listOf("webview"))) return null
                // A missing or empty url query rejects the whole URI. getQueryParameter decodes
                // percent escapes, so the stored url is decoded.
                val url = uri.getQueryParameter("url")?.takeIf { it.isNotEmpty() } ?: return null
                // A missing tab, or one outside 0 to 3 such as tab=9, gives a null tab rather than
                // rejecting the URI. For example, url=x&tab=2 gives Search.
                val tab = uri.getQueryParameter("tab")?.let { value -> TargetTab.entries.find { it.value == value } }
                return WebViewScheme(url, tab)
            }

            /**
             * This is the same as parse, kept as another entry point.
             */
            fun fromUri(uri: Uri): WebViewScheme? = parse(uri)

            /**
             * Delegates to parse and widens the result to SmartpassAppScheme for the factory
             * interface.
             */
            override fun create(uri: Uri): SmartpassAppScheme? = parse(uri)
        }
    }

    companion object {
        const val SCHEME = "smps-app"

        /**
         * Scheme and host are compared by plain string equality. A URI with another scheme or with
         * no host never matches.
         */
        private fun matches(uri: Uri, hosts: List<String>): Boolean =
            uri.scheme == SCHEME && uri.host in hosts
    }
}
