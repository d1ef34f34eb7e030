package com.lanretix.pass.launcher.main.app

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.x.app.preference.PreferenceRepository
import com.lanretix.pass.launcher.x.app.preference.admissionDate2
import com.lanretix.smartpass.core.model.LineJudgmentResult
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.MemberDetail
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * アプリ共有情報.
 */
class AppRepository {

    /**
     * Gson プラグイン
     */
    interface GsonPlugin {
        /**
         * オブジェクト -> JSON文字列に変換する
         * @receiver JSON文字列に変換するオブジェクト
         * @return JSON文字列
         */
        fun Any.toJson(): String {
            // Serializes through the shared lazily created defaultGson in the companion, so every
            // implementer uses the same Gson instance.
            return defaultGson.toJson(this)
        }

        /**
         * JSON文字列 -> オブジェクトに変換する
         * @receiver JSON文字列
         * @param cls 変換先クラス
         * @return 変換したオブジェクト
         */
        fun <T> String.fromJson(cls: Class<T>): T? {
            // Any exception thrown while parsing or mapping to cls is swallowed and turned into
            // null, so callers must treat null as "not convertible" rather than expect an
            // exception.
            return runCatching { defaultGson.fromJson(this, cls) }.getOrNull()
        }
    }

    /**
     * Marks a component that reads the app's shared status (login data, screen flags) from this
     * repository.
     */
    interface AppStatusPlugin

    /**
     * State here is process-wide: workLoginData, memberData and the screen flags live in this
     * companion, and recovery(context) should run before readers rely on the restored login
     * status, dark mode or tablet flags.
     */
    companion object {

        /**
         * アプリUserAgent.
         */
        private val userAgent = UserAgent(versionName)

        /**
         * Built from the system default User-Agent, resolved lazily by UserAgent once
         * requestUpdate has supplied a context provider (recovery does this), followed by
         * "/smps-app/" and versionName.
         */
        val apiUserAgent: String
            get() = userAgent.apiUserAgent

        /**
         * アプリバージョン.
         */
        val versionName: String
            get() = "10.19.0".replace(Regex("_.*"), "")

        /**
         * 作業用ログイン情報.
         */
        var workLoginData: LoginStatus = LoginStatus.Logout
            /**
             * Only setLoginData and recovery change this value; it starts as Logout.
             */
            private set

        /**
         * 会員情報.
         */
        var memberData: MemberDetail? = null

        /**
         * LINE判定結果
         */
        var lineJudgmentResult: LineJudgmentResult? = null

        /**
         * 初回加入日.
         */
        val admissionDate: Date? get() = workLoginData.admissionDate2

        /**
         * LINE種別.
         */
        val lineType: LoginStatus.LineType? get() = when (workLoginData) {
            // workLoginData is a mutable property, so the compiler cannot smart-cast it in the
            // branches below; the explicit casts are needed for that reason. Boot and Logout carry
            // no line type and yield null.
            LoginStatus.Boot,
            LoginStatus.Logout -> null
            is LoginStatus.UnknownMemberStatus -> (workLoginData as LoginStatus.UnknownMemberStatus).lineType
            is LoginStatus.LoggedIn -> (workLoginData as LoginStatus.LoggedIn).lineType
        }

        /**
         * FreeTrial であるか.
         *
         * 本メソッドは不定の場合を返す場合があります。
         *
         * @param now 現在日付の Epoc時間
         * @return true / false / null(不定)
         */
        fun isFreeTrial(now: Long): Boolean? = if (isPremium()) {
            // Parses memberData.phoneNumber with defaultDateFormatter and answers true while now
            // is earlier than that instant. The result is null when the status is not Premium,
            // memberData or the field is null, or parsing fails.
            memberData?.phoneNumber?.toDate()?.run { now < time }
        } else {
            null
        }

        /**
         * ログイン中判定.
         * @param context
         * @return true: ログイン / false: 未ログイン
         */
        fun isLogin(context: Context): Boolean {
            // The cookie is read through a Hilt entry point on every call. Both a non-empty vtkt
            // value and a LoggedIn status are required, so a stale cookie after logout still gives
            // false.
            val vtkt = appCookieManager(context).getVtkt()
            return !vtkt.isNullOrEmpty() &&
                workLoginData is LoginStatus.LoggedIn
        }

        /**
         * プレミアム会員かの判定
         */
        fun isPremium(): Boolean = workLoginData is LoginStatus.Premium

        /**
         * スマートパス会員かの判定
         */
        fun isSmartpass(): Boolean = workLoginData is LoginStatus.Smartpass

        /**
         * ログイン情報設定.
         * @param context コンテキスト
         * @param loginStatus LoginStatus
         * @return ログイン情報更新
         */
        fun setLoginData(context: Context, loginStatus: LoginStatus): Boolean {
            // Compared before the assignment so the return value reports whether the status
            // actually changed. Setting the same status again returns false but is still written
            // to preferences.
            val updated = workLoginData != loginStatus
            PreferenceRepository(context).run {
                // Updates the in-memory copy first, then persists the same value through
                // PreferenceRepository so recovery can restore it later.
                AppRepository.workLoginData = loginStatus
                this.workLoginData = loginStatus
            }
            return updated
        }

        /**
         * アプリ共有情報の復元.
         *
         * 保存済みのログイン情報と画面設定を復元する。
         *
         * @param context ApplicationContext
         */
        fun recovery(context: Context) {
            // Registers a context provider so the default User-Agent can be detected on first use
            // of apiUserAgent.
            PreferenceRepository(context).let { prefs ->
                userAgent.requestUpdate { context }
                // The saved status replaces the in-memory one only when the current value is not
                // Boot; at startup the value is Logout, so the stored status is loaded.
                if (workLoginData != LoginStatus.Boot) {
                    workLoginData = prefs.workLoginData
                }
            }
            // Screen flags are refreshed on each recovery as well, so they are valid even before
            // any configuration change arrives.
            onConfigurationChanged(context)
        }

        /**
         * Should be called when the configuration changes; until the first call both isDarkMode
         * and isTablet stay false.
         */
        fun onConfigurationChanged(context: Context) {
            isDarkMode = context.isAppDarkMode()
            isTablet = context.isAppTablet()
        }

        private fun getUiModeNight(context: Context?): Int {
            // Yields 0 when the context or its configuration is missing, which never equals
            // UI_MODE_NIGHT_YES, so dark mode is then reported as off.
            return context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) ?: 0
        }

        private fun Context.isAppDarkMode() = getUiModeNight(this) == Configuration.UI_MODE_NIGHT_YES

        var isDarkMode: Boolean = false
            private set

        private fun Context.isAppTablet(): Boolean = getDisplayMetrics().isTablet()

        /**
         * 画面サイズ情報取得.
         *
         * API 30 未満は WindowManager から取得する。
         */
        private fun Context.getDisplayMetrics(): DisplayMetrics {
            // From API 30 the resources' metrics are used; older versions read the default display
            // through WindowManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return resources.displayMetrics
            }
            val manager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            manager.defaultDisplay.getMetrics(metrics)
            return metrics
        }

        /**
         * Converts the pixel width to density-independent units. For example, 1200 px at density
         * 2.0 gives 600, which counts as a tablet, while 1080 px at 3.0 gives 360 and does not.
         */
        private fun DisplayMetrics.isTablet(): Boolean = 600f <= (widthPixels / density)

        var isTablet: Boolean = false
            private set

        /**
         * AppCookieManager.
         *
         * @see [AppCookieManager]
         */
        private fun appCookieManager(context: Context): AppCookieManager {
            // Looks up the singleton AppCookieManager from the application's Hilt component, so
            // the static companion can reach an injected object without constructor injection.
            return EntryPointAccessors.fromApplication(context, AppCookieManagerEntryPoint::class.java).appCookieManager()
        }

        @EntryPoint
        @InstallIn(SingletonComponent::class)
        interface AppCookieManagerEntryPoint {
            fun appCookieManager(): AppCookieManager
        }

        // =========================================================================================
        //  User-Agent実装
        // =========================================================================================

        private fun Context.currentNetworkCapabilities(): NetworkCapabilities? {
            val cm = applicationContext.getSystemService(ConnectivityManager::class.java)
            // Returns null when the service is missing or there is no active network, which
            // selectResult maps to the disconnected value.
            return cm?.getNetworkCapabilities(cm.activeNetwork)
        }

        private inline fun <T> NetworkCapabilities?.selectResult(
            whenWifi: T,
            whenCellular: T,
            whenDisconnect: T,
        ): T {
            // Because the function is inline and run is inline, the returns inside the lambda
            // leave selectResult itself.
            return this?.run {
                val isConnection = hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                val isCaptivePortal = hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)
                // A network without INTERNET, or one still behind a captive portal, is treated as
                // disconnected even if a transport is present.
                if (!isConnection || isCaptivePortal) {
                    return whenDisconnect
                }
                return when {
                    // Cellular is checked first, so a network that reports both transports is
                    // classified as cellular.
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> whenCellular
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> whenWifi
                    else -> whenDisconnect
                }
            } ?: whenDisconnect
        }

        /**
         * auクラウド用の USER-AGENT.
         */
        fun createAuCloudUserAgent(context: Context): String {
            val model = Build.MODEL
            val os = Build.VERSION.RELEASE ?: "unknown"
            val netType = context.currentNetworkCapabilities()
                .selectResult("_wifi", "_mobile", "")
            // For example, model "ABC", OS "13", version "10.19.0" and Wi-Fi give
            // "ABC_13_PontaPassApp_10.19.0_wifi"; with no usable network the suffix is empty and
            // the string ends with the version.
            return "${model}_${os}_PontaPassApp_${versionName}${netType}"
        }
        // =========================================================================================

        // =========================================================================================
        //  Define Gson
        // =========================================================================================
        val defaultGson by lazy { Gson() }
        // =========================================================================================

        // =========================================================================================
        //  Define Handler
        // =========================================================================================
        val defaultHandler by lazy { Handler(Looper.getMainLooper()) }
        // =========================================================================================

        // =========================================================================================
        //  Define DateFormatter
        // =========================================================================================
        val defaultDateFormatter by lazy {
            // Z expects a numeric zone offset such as +0900; toDate uses this formatter and
            // returns null for any text that does not match.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)
        }

        private fun String.toDate(): Date? {
            return runCatching {
                defaultDateFormatter.parse(this)
            }.getOrNull()
        }
        // =========================================================================================
    }

    /**
     * User-Agent実装.
     */
    class UserAgent(private val versionName: String) {

        /**
         * アプリ情報プレフィックス設定.
         * @param onGetContext アプリ情報プレフィックス作成コンテキスト取得ハンドラ
         */
        fun requestUpdate(onGetContext: () -> Context?) {
            // Only stores the provider; detection is deferred until apiUserAgent is first read.
            this.onGetContext = onGetContext
        }

        /**
         * API連携用UA
         */
        val apiUserAgent: String
            get() = "${_defaultUserAgent}/smps-app/${versionName}"
        private var defaultUserAgent = ""

        /**
         * 既定値 User-Agent 取得
         */
        private val _defaultUserAgent: String
            get() {
                // The provider is cleared only after a non-null User-Agent is obtained, so a
                // failed detection or a null context leaves it in place and the next read tries
                // again; once cached, later reads skip detection.
                onGetContext
                    ?.invoke()
                    ?.run { getDefaultUserAgent() }
                    ?.let {
                        defaultUserAgent = it
                        onGetContext = null
                    }
                // If requestUpdate was never called, this stays at its initial value.
                return defaultUserAgent
            }

        /**
         * 既定値 User-Agent 検出＆取得処理.
         */
        private fun Context.getDefaultUserAgent(): String? {
            // WebSettings.getDefaultUserAgent is tried first; if it throws, a WebView is created
            // to read its user agent string.
            return runCatching {
                // WebSettings 実装（検出不可の場合に例外発生&null）
                WebSettings.getDefaultUserAgent(this)
            }.getOrElse { ex1 ->
                runCatching {
                    // WebView 実装（検出不可の場合に例外発生&null）
                    WebView(this).settings.userAgentString
                }.getOrElse {
                    // それも検出できない場合は最初の例外を記録する
                    FirebaseCrashlytics.getInstance().recordException(ex1)
                    // Only the first exception is sent to Crashlytics, and null tells the caller
                    // that detection failed so it can retry later.
                    null
                }
            }
        }

        /**
         * User-Agent情報取得用の Context 取得ハンドラ.
         */
        private var onGetContext: (() -> Context?)? = null
    }
}
