/*
 * Records analytics for screen views, clicks and impressions, and sends them two ways: as a flat
 * parameter map to the app's own log endpoint through SendLogRequest, and as hits through the
 * Google Analytics EasyTracker. The top-level fields (client ID, screen resolution, launch source,
 * push flag, session token, dimension 34) are shared state read at send time, so callers must set
 * them before sending if they are to be reported. ClickEventLogger builds the endpoint map from an
 * AnalyticsParamsProvider and then forwards clicks, and impressions flagged sendToGa, to
 * GaTracker. GaTracker clears all 200 custom dimensions on the tracker, fills them from the log
 * data and the status helpers at the bottom, and then sends. Page views and CrashlyticsWebLogger
 * also leave breadcrumbs or keys in Firebase Crashlytics.
 */
package com.lanretix.pass.launcher.common

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.text.TextUtils
import com.google.analytics.tracking.android.EasyTracker
import com.google.analytics.tracking.android.Fields
import com.google.analytics.tracking.android.MapBuilder
import com.google.analytics.tracking.android.Tracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.http.log.SendLogRequest
import com.lanretix.pass.launcher.preference.PreferenceUtil
import com.lanretix.pass.launcher.x.app.AppStatusForJava
import com.lanretix.smartpass.core.model.Brand
import com.lanretix.pass.launcher.main.app.AppRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap

/** アナリティクス関連ユーティリティ */
object AnalyticsUtility {
    /** クライアントID */
    @JvmField
    var clientId: String? = null

    /** スクリーンの解像度 */
    @JvmField
    var screenResolution: String? = null

    /** 起動元情報 */
    @JvmField
    var launchSource: String? = null

    /** プッシュからの起動か */
    @JvmField
    var isPushLaunch = false

    /** セッショントークン */
    @JvmField
    var sessionToken: String? = null

    /**
     * Written into GA dimension 34 on every page view, click and impression. It starts as "" and
     * nothing in this object assigns it, so callers must set it for a value to appear.
     */
    @JvmField
    var customDimension34: String = ""

    /**
     * ログインステータス 取得
     * @param context コンテキスト
     * @return ステータス （ログイン: 'login', ログイン無し: 'not-logged-in', contextがnull: ''）
     */
    @JvmStatic
    fun getLoginStatus(context: Context?): String {
        // A null context returns "" even when a session token exists. Otherwise the context is not
        // read and only sessionToken decides the result.
        if (context == null) return ""

        // TextUtils.isEmpty treats null and "" the same, so an empty token reports
        // "not-logged-in". getCookieHeaders differs: it still builds a header for an empty token.
        return if (TextUtils.isEmpty(sessionToken)) {
            "not-logged-in"
        } else {
            "login"
        }
    }

    /**
     * ディメンジョンタイプ
     */
    enum class DIMENSION_TYPE {
        /** 起動元状況と会員状況を追加する */
        NORMAL,

        /** 起動元状況と会員状況を追加しない */
        NONE,

        /** 起動元状況を追加する(画面表示では会員状況なし) */
        ONLY_SCHEME,

        /** NORMALと同じく起動元状況と会員状況を追加する */
        ADD_MODEL
    }

    /**
     * クリック・インプレッションイベント系出力クラス
     *
     * 新規にクリックのトラッキングを追加する場合は[AnalyticsUtility.ClickLogData]にまとめてください。
     */
    object ClickEventLogger {
        /**
         * ホーム画面のクリックイベントを送信
         * @param context Context
         * @param action ea
         * @param label el
         * @param dimensionType カスタムディメンジョンタイプ
         * @param paramsProvider パラメータプロバイダー
         */
        @JvmStatic
        fun sendClickWithType(
            context: Context?,
            action: String?,
            label: String?,
            dimensionType: DIMENSION_TYPE,
            paramsProvider: AnalyticsParamsProvider
        ) {
            // Fixes the category to "ホーム" and turns a null action into "". The label may stay
            // null.
            sendClickEvent(
                context,
                ClickLogData("ホーム", action ?: "", label, dimensionType),
                paramsProvider
            )
        }

        /**
         * クリックイベントを送信
         * @param context Context
         * @param category ec
         * @param action ea
         * @param label el
         */
        @JvmStatic
        fun sendClick(context: Context?, category: String?, action: String?, label: String?) {
            // Uses NORMAL, so the launch label and full member status are added. The
            // DefaultParamsProvider has all fields null, so the endpoint's category and label
            // simply echo the arguments.
            sendClickEvent(
                context,
                ClickLogData(category, action ?: "", label, DIMENSION_TYPE.NORMAL),
                DefaultParamsProvider()
            )
        }

        /**
         * Unlike the sibling overloads, this one passes action through unchanged, so it may stay
         * null. dimension24 reaches only the GA hit as dimension 24, because the endpoint map
         * never reads it.
         */
        @JvmStatic
        fun sendClickWithParams(
            context: Context?,
            category: String?,
            action: String?,
            label: String?,
            dimensionType: DIMENSION_TYPE,
            dimension24: String?,
            defaultParamsProvider: DefaultParamsProvider
        ) {
            sendClickEvent(
                context,
                ClickLogData(category, action, label, dimensionType, dimension24),
                defaultParamsProvider
            )
        }

        /**
         * Same as sendClick, but the caller's provider can add item, count or frame fields to the
         * endpoint parameters.
         */
        @JvmStatic
        fun sendClickWithProvider(
            context: Context?,
            category: String?,
            action: String?,
            label: String?,
            paramsProvider: AnalyticsParamsProvider
        ) {
            sendClickEvent(
                context,
                ClickLogData(category, action ?: "", label, DIMENSION_TYPE.NORMAL),
                paramsProvider
            )
        }

        /**
         * クリックイベント送信に必要なヘッダーを作成します。
         * @return ヘッダー
         */
        @JvmStatic
        fun getCookieHeaders(): HashMap<String, String>? {
            // Any non-null token, even "", produces a new map holding a single Cookie header with
            // the token appended.
            if (sessionToken != null) {
                return HashMap<String, String>().apply { put("Cookie", "VTKT=$sessionToken") }
            }
            // With no token, SendLogRequest receives null headers.
            return null
        }

        /**
         * Sends one click to both sinks. The endpoint map starts from paramsProvider.buildParams,
         * and the fixed keys below are then written over it, so a provider entry named "ec" or
         * "cd4" is replaced. The GA hit is built separately from clickLogData with a fresh empty
         * dimension map, so provider fields never reach GA.
         */
        @JvmStatic
        fun sendClickEvent(
            context: Context?,
            clickLogData: ClickLogData,
            paramsProvider: AnalyticsParamsProvider
        ) {
            val deviceModel = Build.MODEL
            val premiumFlag: String = getPremiumFlag(context)
            val isLineLogin: String = getLineTypeDimension()
            val gaParam = MainActivity.LayoutMode.getMode().name
            val memberStatus: String? = getMemberStatusDimension(false)
            val loginStatus: String = getLoginStatus(context)
            // cd112 gets the fixed allowed text whenever a context is present. A null context
            // sends "".
            val csResellAgreed = if (context == null) "" else "許可(allowed)"

            // For NONE both values stay null, and cd4 and cd5 are still written as keys with null
            // values.
            var memberStatusFull: String? = null
            var launchLabel: String? = null
            // NORMAL, ADD_MODEL and ONLY_SCHEME all fill both values, so endpoint clicks of type
            // ONLY_SCHEME carry full member status. Page views leave dimension 5 out for that
            // type.
            if (clickLogData.dimensionType == DIMENSION_TYPE.NORMAL || clickLogData.dimensionType == DIMENSION_TYPE.ADD_MODEL) {
                launchLabel = getLaunchLabel()
                memberStatusFull = getMemberStatusDimension(true)
            } else if (clickLogData.dimensionType == DIMENSION_TYPE.ONLY_SCHEME) {
                launchLabel = getLaunchLabel()
                memberStatusFull = getMemberStatusDimension(true)
            }

            val category: String? = clickLogData.category
            val label = clickLogData.label
            val action: String? = clickLogData.action
            // The provider receives category and label so that DefaultParamsProvider can fall back
            // to them when its own fields are null.
            val params = paramsProvider.buildParams(context, category, label)
            val logMessage = StringBuilder("CT  : ")
            params.entries.joinTo(logMessage, ", ", transform = { "${it.key}=${it.value}" })

            // The keys use Google Analytics Measurement Protocol names: ec, ea and el are
            // category, action and label, and cdN is custom dimension N. The others are aid (app
            // ID), av (app version), cid (client ID), sr (screen resolution), t (hit type), ul
            // (user language) and v (protocol version).
            params["ec"] = category
            params["ea"] = action
            params["el"] = label
            params["cd4"] = launchLabel
            // cd8 is non-null only when the six-argument ClickLogData constructor supplied it.
            params["cd5"] = memberStatusFull
            params["cd8"] = clickLogData.dimension8
            params["cd9"] = deviceModel
            params["cd11"] = premiumFlag
            params["cd16"] = isLineLogin
            params["cd19"] = gaParam
            params["cd101"] = memberStatus
            params["cd102"] = loginStatus
            params["cd112"] = csResellAgreed
            // aid and av are literals, not read from the installed package, so they change only
            // when edited here.
            params["aid"] = "com.lanretix.android.smartpass"
            params["av"] = "9.55.0"
            // If clientId or screenResolution has not been set yet, cid and sr are sent as null
            // values.
            params["cid"] = clientId
            params["sr"] = screenResolution
            params["t"] = "event"
            // ul is the default Locale's toString, for example "ja_JP" on a device set to Japanese
            // in Japan.
            params["ul"] = Locale.getDefault().toString()
            params["v"] = "1"

            // The endpoint request is issued before the GA send, and both receive the same
            // context.
            SendLogRequest.request(
                context,
                getCookieHeaders(),
                SendLogRequest.Type.Click,
                params
            )

            // This goes to GaTracker's TreeMap overload, not back into this method. The fresh map
            // keeps dimensions from earlier hits out of this one.
            GaTracker.sendClickEvent(context, clickLogData, TreeMap())
        }

        /**
         * Builds the same endpoint map as a click, without cd4, cd5, cd8 and cd112. The GA copy is
         * sent only when logData.sendToGa is true.
         */
        @JvmStatic
        fun sendImpressionLog(context: Context?, logData: ImpressionLogData, paramsProvider: AnalyticsParamsProvider) {
            val device = Build.MODEL
            val premiumFlag: String = getPremiumFlag(context)
            val isLineLogin: String = getLineTypeDimension()
            val gaParam = MainActivity.LayoutMode.getMode().name
            val memberStatus: String? = getMemberStatusDimension(false)
            val loginStatus: String = getLoginStatus(context)

            // logData.action is never null here, because ImpressionLogData stores a null action as
            // "".
            val category: String? = logData.category
            val label = logData.label
            val action: String? = logData.action
            val params = paramsProvider.buildParams(context, category, label)
            val logMessage = StringBuilder("IMP : ")
            params.entries.joinTo(logMessage, ", ", transform = { "${it.key}=${it.value}" })

            params["ec"] = category
            params["ea"] = action
            params["el"] = label
            params["cd9"] = device
            params["cd11"] = premiumFlag
            params["cd16"] = isLineLogin
            params["cd19"] = gaParam
            params["cd101"] = memberStatus
            params["cd102"] = loginStatus
            params["aid"] = "com.lanretix.android.smartpass"
            params["av"] = "9.55.0"
            params["cid"] = clientId
            params["sr"] = screenResolution
            params["t"] = "event"
            params["ul"] = Locale.getDefault().toString()
            params["v"] = "1"

            SendLogRequest.request(
                context,
                getCookieHeaders(),
                SendLogRequest.Type.Impression,
                params
            )
            if (logData.sendToGa) {
                GaTracker.sendImpressionEvent(context, logData)
            }
        }

        /**
         * @param context Context
         * @param category カテゴリ
         * @param action アクション
         * @param label ラベル
         * @param provider パラメータプロバイダー
         * @param sendToGa GAにも送信するか
         */
        @JvmStatic
        fun sendImpressionWithFlag(context: Context?, category: String?, action: String?, label: String?, provider: AnalyticsParamsProvider, sendToGa: Boolean) {
            // Wraps the arguments in ImpressionLogData, so a null action becomes "" before it is
            // sent.
            sendImpressionLog(context, ImpressionLogData(sendToGa, category, action, label), provider)
        }

        /**
         * Builds the same endpoint map as sendImpressionLog but never sends to GA, whatever the
         * caller passes.
         */
        @JvmStatic
        fun sendImpressionWithParams(context: Context?, category: String?, action: String?, label: String?, provider: AnalyticsParamsProvider) {
            // A null action becomes "", matching the other impression path.
            val actionText = action ?: ""
            val deviceModel = Build.MODEL
            val premiumFlag: String = getPremiumFlag(context)
            val isLineLogin: String = getLineTypeDimension()
            val gaParam = MainActivity.LayoutMode.getMode().name
            val memberStatus: String? = getMemberStatusDimension(false)
            val loginStatus: String = getLoginStatus(context)

            val params = provider.buildParams(context, category, label)

            val logMessage = StringBuilder("IMP : ")
            params.entries.joinTo(logMessage, ", ", transform = { "${it.key}=${it.value}" })

            params["ec"] = category
            params["ea"] = actionText
            params["el"] = label
            params["cd9"] = deviceModel
            params["cd11"] = premiumFlag
            params["cd16"] = isLineLogin
            params["cd19"] = gaParam
            params["cd101"] = memberStatus
            params["cd102"] = loginStatus
            params["aid"] = "com.lanretix.android.smartpass"
            params["av"] = "9.55.0"
            params["cid"] = clientId
            params["sr"] = screenResolution
            params["t"] = "event"
            params["ul"] = Locale.getDefault().toString()
            params["v"] = "1"

            SendLogRequest.request(
                context,
                getCookieHeaders(),
                SendLogRequest.Type.Impression,
                params
            )
        }

        /**
         * Senders write their fixed keys straight into the returned map, so each implementation
         * must return a fresh mutable map on every call.
         */
        interface AnalyticsParamsProvider {
            fun buildParams(context: Context?, category: String?, label: String?): HashMap<String, String?>
        }

        /**
         * Open so that ItemParamsProvider can extend it. Any non-null category or label field
         * takes precedence over the argument passed to buildParams.
         */
        open class DefaultParamsProvider : AnalyticsParamsProvider {
            @JvmField
            val category: String?

            @JvmField
            val label: String?

            @JvmField
            val item: EventKey?

            @JvmField
            val count: Int?

            constructor(item: EventKey?, count: Int?) {
                // The item constructor fixes the label to "注目のおトク特典" and leaves the category to
                // the caller's argument.
                this.category = null
                this.label = "注目のおトク特典"
                this.item = item
                this.count = count
            }

            /** ホームのPUSH用 */
            constructor(@Suppress("UNUSED_PARAMETER") flag: Int) {
                // The Int only selects this overload, and its value is ignored. Because category
                // and label are both fixed, whatever the sender passes for them is not used.
                this.category = "ホーム"
                this.label = "PUSH"
                this.item = null
                this.count = null
            }

            /**
             * Only the label is fixed; the category still comes from the argument.
             */
            constructor(label: String?) {
                this.category = null
                this.label = label
                this.item = null
                this.count = null
            }

            /**
             * With every field null, buildParams just echoes the category and label arguments and
             * adds the device and a timestamp.
             */
            constructor() {
                this.category = null
                this.label = null
                this.item = null
                this.count = null
            }

            override fun buildParams(
                context: Context?,
                category: String?,
                label: String?
            ): HashMap<String, String?> {
                return HashMap<String, String?>().apply {
                    // An item's category, action and label become brand_id, content_id and title.
                    // Without an item those keys are absent rather than null.
                    item?.let {
                        put("brand_id", it.category)
                        put("content_id", it.action)
                        put("title", it.label)
                    }
                    // The provider's own value wins. With the PUSH constructor and an argument
                    // label of "x", the entry is "PUSH".
                    put("category", this@DefaultParamsProvider.category ?: category)
                    put("label", this@DefaultParamsProvider.label ?: label)
                    // A null count is stored as a "count" key with a null value, not left out.
                    put("count", count?.toString())
                    put("device", Build.MODEL)
                    // No time zone is set, so SimpleDateFormat uses the device default;
                    // Locale.JAPAN only affects the formatting symbols. A new formatter is created
                    // on each call.
                    put(
                        "created_at",
                        SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.JAPAN
                        ).format(Date(System.currentTimeMillis()))
                    )
                }
            }
        }

        /**
         * ブランド・コンテンツ情報とフレーム数を付与するAnalyticsParamsProvider。
         */
        class ItemParamsProvider(
            @JvmField val brand: Brand,
            @JvmField val contentId: Int,
            @JvmField val title: String?,
            @JvmField val count2: Int,
            @JvmField val frames: Int
        ) : DefaultParamsProvider() {

            /**
             * Runs the parent first and then overwrites brand_id, content_id, title and count
             * (count2 replaces it), and adds frames. It is built through the no-argument parent
             * constructor, so category and label fall back to the arguments.
             */
            override fun buildParams(
                context: Context?,
                category: String?,
                label: String?
            ): HashMap<String, String?> {
                val map = super.buildParams(context, category, label)
                map["brand_id"] = brand.id.toString()
                map["content_id"] = contentId.toString()
                map["title"] = title
                map["count"] = count2.toString()
                map["frames"] = frames.toString()
                return map
            }
        }

        /**
         * イベントパラメータキー (category: brand_id, action: content_id, label: title)
         */
        class EventKey(
            @JvmField val category: String?,
            @JvmField val action: String?,
            @JvmField val label: String?
        )
    }

    /**
     * インプレッション用ログデータ
     * <br></br>ログの内容を新規に追加する場合はここに項目を追加する
     */
    class ImpressionLogData {
        /**
         * Read only by sendImpressionLog to decide whether GA also gets the impression.
         */
        @JvmField
        val sendToGa: Boolean

        @JvmField
        val category: String?

        @JvmField
        val action: String

        @JvmField
        val label: String?

        constructor(sendToGa: Boolean, category: String?, action: String?, label: String?) {
            this.sendToGa = sendToGa
            this.category = category
            // A null action is stored as "", so GA and the endpoint never see a null action from
            // this class.
            this.action = action ?: ""
            this.label = label
        }
    }

    /**
     * GAトラッキングクラス
     */
    object GaTracker {
        /**
         * Sends an app-view hit carrying only the given dimensions, because createTracker has
         * cleared all 200 first. Unlike page views, it sets no screen name. Map keys are dimension
         * indices.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun sendMapEvent(application: Application, items: Map<Int, String?>) {
            val tracker = createTracker(application)

            for ((key, value) in items)
                tracker.set(Fields.customDimension(key), value)

            val map = MapBuilder.createAppView().build()

            // Hands the hit and dimensions to LogConfig with an empty tag before sending.
            LogConfig.logEvent("", map, items)
            tracker.send(map)
        }

        /**
         * 画面表示トラッキング
         * @param context コンテキスト
         * @param screenName スクリーン名
         */
        @Suppress("DEPRECATION")
        @Deprecated("")
        @JvmStatic
        fun sendPageView(context: Context?, screenName: String) {
            // Delegates with NORMAL, null badge state and an empty map, so dimensions 7 and 20 are
            // null.
            sendPageViewWithData(context, screenName, DIMENSION_TYPE.NORMAL, null, TreeMap())
        }

        /**
         * 画面表示トラッキング
         * @param context コンテキスト
         * @param screenName スクリーン名
         * @param dimensionType カスタムディメンジョンタイプ
         * @param dimension20 ホーム画面でホームアイコンがバッチ表示あるか
         * @param dimensionOverrides ディメンジョン設定初期値の上書き設定
         */
        @Suppress("DEPRECATION")
        @Deprecated("")
        @JvmStatic
        fun sendPageViewWithData(
            context: Context?,
            screenName: String,
            dimensionType: DIMENSION_TYPE,
            dimension20: Boolean?,
            dimensionOverrides: TreeMap<Int, String?>
        ) {
            val msg = "PV  : $screenName"

            // createTracker clears cd1 to cd200 first, so only the values set below reach this
            // hit.
            val tracker = createTracker(context)
            // The screen name is set on the tracker, not in the hit map. It is cleared again after
            // sending.
            tracker.set("&cd", screenName)

            // These assignments overwrite any caller entry with the same key; only caller keys not
            // listed here survive. Only an explicit true writes the badge text into 7. At 523,
            // dimension 20 becomes "01" for true or false and null only when no Boolean was given.
            dimensionOverrides[7] = if (true == dimension20) "ホームアイコンバッチ有" else null
            dimensionOverrides[9] = Build.MODEL
            dimensionOverrides[11] = getPremiumFlag(context)
            dimensionOverrides[16] = getLineTypeDimension()
            dimensionOverrides[19] = MainActivity.LayoutMode.getMode().name
            dimensionOverrides[20] = if (null != dimension20) "01" else null
            dimensionOverrides[24] = null
            // When a preference key is absent, the defaults apply: "" for the line setting and
            // "未設定" for notices.
            dimensionOverrides[32] = PreferenceUtil.getPreferences(context).getString("train_line_setting", "")
            dimensionOverrides[33] = PreferenceUtil.getPreferences(context).getString("train_notice_setting", "未設定")
            dimensionOverrides[34] = customDimension34
            dimensionOverrides[101] = getMemberStatusDimension(false)
            dimensionOverrides[102] = getLoginStatus(context)
            dimensionOverrides[112] = "許可(allowed)"

            // NONE adds neither 4 nor 5. ONLY_SCHEME adds 4 but not 5. NORMAL and ADD_MODEL add
            // both.
            if (dimensionType == DIMENSION_TYPE.ONLY_SCHEME ||
                    dimensionType == DIMENSION_TYPE.NORMAL ||
                    dimensionType == DIMENSION_TYPE.ADD_MODEL) {
                dimensionOverrides[4] = getLaunchLabel()

                if (dimensionType == DIMENSION_TYPE.NORMAL || dimensionType == DIMENSION_TYPE.ADD_MODEL) {
                    dimensionOverrides[5] = getMemberStatusDimension(true)
                }
            }

            // The TreeMap iterates by ascending key. Null values are set as well, which leaves
            // that dimension empty on the hit.
            for ((key, value) in dimensionOverrides)
                tracker.set(Fields.customDimension(key), value)

            // The app-view map carries no dimensions itself; they travel through the tracker state
            // set above.
            val map = MapBuilder.createAppView().build()

            LogConfig.logScreen(map, dimensionOverrides, screenName)
            tracker.send(map)

            // 次画面で使用したくないのでいったん消す
            tracker.set("&cd", null)

            // Crashlyticsに、画面遷移ログとして送信する
            val launchLabel = dimensionOverrides[4]
            // The breadcrumb is the screen name, an underscore, and dimension 4. With no launch
            // source this gives "ホーム_アプリアイコン起動". With NONE, and no caller-supplied 4, it gives
            // "ホーム_".
            FirebaseCrashlytics.getInstance().log("${screenName}_${launchLabel ?: ""}")
        }

        /**
         * クリックイベント送信
         * @param context Context
         * @param categoryText カテゴリ
         * @param actionText アクション
         * @param labelText ラベル
         */
        @JvmStatic
        fun sendClickSimple(context: Context?, categoryText: String?, actionText: String?, labelText: String?) {
            // Uses NORMAL with no dimension 21 or 8, and the label as given.
            sendClickWithData(context, categoryText, actionText, labelText, null, DIMENSION_TYPE.NORMAL, null)
        }

        /**
         * クリックイベント送信
         * @param context Context
         * @param category カテゴリ
         * @param action アクション
         * @param label ラベル
         * @param yjScopeExceptionFlag カスタムディメンジョン21 (true: 01, false: 02)
         * @param dimensionType カスタムディメンジョンタイプ
         * @param dimension8 カスタムディメンジョン8
         */
        @JvmStatic
        fun sendClickWithData(
            context: Context?,
            category: String?,
            action: String?,
            label: String?,
            yjScopeExceptionFlag: Boolean?,
            dimensionType: DIMENSION_TYPE,
            dimension8: String?
        ) {
            // A null action becomes "". The fresh TreeMap means no caller dimensions beyond those
            // in the ClickLogData.
            sendClickEvent(
                context,
                ClickLogData(category, action ?: "", label, dimensionType, yjScopeExceptionFlag, dimension8),
                TreeMap()
            )
        }

        /**
         * クリックイベント送信
         * @param weak ContextWrapper
         * @param category カテゴリ(画面要素名)
         * @param action アクション
         */
        @JvmStatic
        fun sendClickWrapped(weak: ContextWrapper, category: String?, action: String?) {
            // ContextWrapper is itself a Context, so it passes straight through. The label is
            // null.
            sendClickWithData(weak, category, action, null, null, DIMENSION_TYPE.NORMAL, null)
        }

        /**
         * クリックイベント送信
         * @param context Context
         * @param logData ClickLogData
         * @param dimensionOverrides ディメンジョン設定初期値の上書き設定
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun sendClickEvent(context: Context?, logData: ClickLogData, dimensionOverrides: TreeMap<Int, String?>) {
            // Every ClickLogData constructor sets value to null, so the event value sent is null.
            val category = logData.category
            val action = logData.action
            val label = logData.label
            val value = logData.value

            val message = "CT  : $category, $action, $label, $value"

            // Write order decides precedence. Fixed dimensions overwrite caller map entries for
            // the same key, while logData.dimensionOverrides is applied last and overrides
            // everything.
            val tracker = createTracker(context)
            // Dimension 8 is written only when non-null, so a value already in the map survives
            // otherwise.
            logData.dimension8?.run { dimensionOverrides.put(8, this) }
            // デバイス情報
            dimensionOverrides[9] = Build.MODEL
            // プレミアム会員の入会状態判定
            dimensionOverrides[11] = getPremiumFlag(context)
            // 回線情報
            dimensionOverrides[16] = getLineTypeDimension()
            //表示プラン
            dimensionOverrides[19] = MainActivity.LayoutMode.getMode().name
            // As with 8, dimension 24 is written only when present.
            logData.dimension24?.let {
                dimensionOverrides[24] = it
            }
            // 登録路線情報
            dimensionOverrides[32] = PreferenceUtil.getPreferences(context).getString("train_line_setting", "")
            // 路線通知設定状況
            dimensionOverrides[33] = PreferenceUtil.getPreferences(context).getString("train_notice_setting", "未設定")
            dimensionOverrides[34] = customDimension34
            dimensionOverrides[101] = getMemberStatusDimension(false)
            dimensionOverrides[102] = getLoginStatus(context)
            dimensionOverrides[112] = "許可(allowed)"

            // Unlike page views, ONLY_SCHEME here sets dimension 5 as well. NONE leaves both 4 and
            // 5 as they were in the incoming map.
            if (logData.dimensionType == DIMENSION_TYPE.NORMAL ||
                    logData.dimensionType == DIMENSION_TYPE.ADD_MODEL ||
                    logData.dimensionType == DIMENSION_TYPE.ONLY_SCHEME) {
                dimensionOverrides[4] = getLaunchLabel()
                dimensionOverrides[5] = getMemberStatusDimension(true)
            }
            dimensionOverrides[9] = Build.MODEL

            // true sends "01", false sends "02", and null leaves 21 untouched.
            logData.dimension21?.let {
                dimensionOverrides[21] = if (it) "01" else "02"
            }

            // Applied last, so a survey map such as {11: "x"} replaces the premium flag set above.
            logData.dimensionOverrides?.let {
                if (it.isNotEmpty()) {
                    dimensionOverrides.putAll(it)
                }
            }

            for ((key, dimensionValue) in dimensionOverrides)
                tracker.set(Fields.customDimension(key), dimensionValue)

            // The event is built from category, action, label and the always-null value.
            // Dimensions travel through the tracker.
            val map = MapBuilder.createEvent(category, action, label, value).build()

            // LogConfig receives the tag "ct" together with the final dimensions.
            LogConfig.logEvent("ct", map, dimensionOverrides)
            tracker.send(map)
        }

        /**
         * インプレッショントラッキング<br></br>
         * cdは09、11、16、19、32、33、34、101、102
         * @param context Context
         * @param logData ImpressionLogData
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun sendImpressionEvent(context: Context?, logData: ImpressionLogData) {
            // Renders null as the text "null".
            fun nullToStr(str: String?): String = str ?: StringBuilder().apply { append("null") }.toString()
            val category = logData.category
            val action = logData.action
            val label = logData.label

            val msg = "IMP : ${nullToStr(category)}, ${nullToStr(action)}, ${nullToStr(label)}, null"

            val tracker = createTracker(context)

            // A fresh map means impressions take no caller dimensions and omit 4, 5, 8, 21, 24 and
            // 112.
            val dimensionOverrides = TreeMap<Int, String?>()
            // デバイス情報
            dimensionOverrides[9] = Build.MODEL
            // プレミアム会員の入会状態判定
            dimensionOverrides[11] = getPremiumFlag(context)
            // 回線情報
            dimensionOverrides[16] = getLineTypeDimension()
            //表示プラン
            dimensionOverrides[19] = MainActivity.LayoutMode.getMode().name
            // 登録路線情報
            dimensionOverrides[32] = PreferenceUtil.getPreferences(context).getString("train_line_setting", "")
            // 路線通知設定状況
            dimensionOverrides[33] = PreferenceUtil.getPreferences(context).getString("train_notice_setting", "未設定")
            dimensionOverrides[34] = customDimension34
            dimensionOverrides[101] = getMemberStatusDimension(false)
            dimensionOverrides[102] = getLoginStatus(context)

            for ((key, value) in dimensionOverrides)
                tracker.set(Fields.customDimension(key), value)

            // Impressions always send a null event value.
            val map = MapBuilder.createEvent(category, action, label, null).build()

            // LogConfig receives the tag "imp".
            LogConfig.logEvent("imp", map, dimensionOverrides)
            tracker.send(map)
        }

        /**
         * トラッキングオブジェクト生成
         * cd1〜200をnullに初期化する
         * @param context コンテキスト
         * @return トラッキングオブジェクト
         */
        @JvmStatic
        fun createTracker(context: Context?): Tracker {
            // EasyTracker returns one shared tracker, and values set on it stay for later hits.
            // Clearing all 200 dimensions on each call stops one hit's values from leaking into
            // the next.
            val tracker: Tracker = EasyTracker.getInstance(context)
            // Dimensionは初期化する。
            for (i in 1..200) {
                tracker.set(Fields.customDimension(i), null)
            }

            return tracker
        }
    }

    /**
     * クリックイベント用ログデータ<br></br>
     * ログの内容を新規に追加する場合はここに項目を追加してください。
     */
    class ClickLogData {
        @JvmField
        val category: String?

        @JvmField
        val action: String?

        @JvmField
        val label: String?

        @JvmField
        val value: Long?

        @JvmField
        val dimensionType: DIMENSION_TYPE

        /**
         * Null means dimension 21 is not sent at all. Only the six-argument constructor sets it.
         */
        @JvmField
        val dimension21: Boolean?

        @JvmField
        val dimensionOverrides: Map<Int, String>?

        @JvmField
        val dimension8: String?

        @JvmField
        val dimension24: String?

        constructor(category: String?, action: String?, label: String?, dimensionType: DIMENSION_TYPE, dimension21: Boolean?, dimension8: String?) {
            // The only constructor that sets dimension21 and dimension8.
            this.category = category
            this.action = action
            this.label = label
            this.value = null
            this.dimensionType = dimensionType
            this.dimension21 = dimension21
            this.dimensionOverrides = null
            this.dimension8 = dimension8
            this.dimension24 = null
        }

        /**
         * Minimal form that sends with NORMAL and a null label.
         */
        constructor(category: String?, action: String?) {
            this.category = category
            this.action = action
            this.label = null
            this.value = null
            this.dimensionType = DIMENSION_TYPE.NORMAL
            this.dimension21 = null
            this.dimensionOverrides = null
            this.dimension8 = null
            this.dimension24 = null
        }

        @JvmOverloads
        constructor(category: String?, action: String?, label: String?, dimensionType: DIMENSION_TYPE, dimension24: String? = null) {
            this.category = category
            this.action = action
            this.label = label
            this.value = null
            this.dimensionType = dimensionType
            this.dimension21 = null
            this.dimensionOverrides = null
            this.dimension8 = null
            this.dimension24 = dimension24
        }

        constructor(category: String?, action: String?, label: String?) {
            this.category = category
            this.action = action
            this.label = label
            this.value = null
            this.dimensionType = DIMENSION_TYPE.NORMAL
            this.dimension21 = null
            this.dimensionOverrides = null
            this.dimension8 = null
            this.dimension24 = null
        }

        /**
         * Fixes the survey category and action. The map reference is stored as given, so its
         * entries are read when the click is sent.
         */
        constructor(dimensionOverrides: HashMap<Int, String>?, label: String?) {
            this.category = "アンケート_興味カテゴリ"
            this.action = "回答する"
            this.label = label
            this.value = null
            this.dimensionType = DIMENSION_TYPE.NORMAL
            this.dimension21 = null
            this.dimensionOverrides = dimensionOverrides
            this.dimension8 = null
            this.dimension24 = null
        }

        /**
         * Leaves out dimension21, the overrides map, dimension8 and dimension24.
         */
        override fun toString(): String {
            return "ClickLogData{" +
                    "category='" + category + '\'' +
                    ", action='" + action + '\'' +
                    ", label='" + label + '\'' +
                    ", value=" + value +
                    ", dimensionType=" + dimensionType +
                    '}'
        }
    }

    /**
     * Keeps the most recent web URL and its time as Crashlytics custom keys. Each call overwrites
     * them, so a crash report shows the latest page.
     */
    object CrashlyticsWebLogger {
        @Suppress("MemberVisibilityCanBePrivate")
        @JvmStatic
        fun logLastUrl(url: String?) {
            // A null or empty URL returns early and leaves the previous keys in place.
            if (url.isNullOrEmpty()) {
                return
            }

            LogConfig.debug("Log : Crashlytics", "last view : $url")

            FirebaseCrashlytics.getInstance().setCustomKey("webview_last_url", url)
            // The time includes milliseconds and the zone offset, in the device's default time
            // zone.
            FirebaseCrashlytics.getInstance().setCustomKey("webview_last_time", SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS ZZZ", Locale.JAPAN).format(Date()))
        }
    }

    /**
     * Returns "1" only when a context is present and AppRepository.isPremium() is true. A null
     * context always returns "0".
     */
    @JvmStatic
    fun getPremiumFlag(context: Context?): String {
        if (context != null) {
            val applicationContext = context.applicationContext
            if (AppRepository.isPremium()) {
                return "1"
            }
        }

        return "0"
    }

    /**
     * true gives the value used for cd5 and dimension 5; false gives the value used for cd101 and
     * dimension 101.
     */
    @JvmStatic
    fun getMemberStatusDimension(isFullScheme: Boolean): String? {
        return if (isFullScheme) {
            AppStatusForJava.getMemberStatus().dimension5
        } else {
            AppStatusForJava.getMemberStatus().cxa
        }
    }

    /**
     * Feeds cd16 and dimension 16 on every hit.
     */
    @JvmStatic
    fun getLineTypeDimension(): String {
        return AppStatusForJava.getLineType().customDimension16
    }

    /**
     * A null or empty launchSource gives the app-icon text whatever isPushLaunch says. Otherwise
     * the flag picks the prefix: source "news" with isPushLaunch true gives "PUSH起動：news".
     */
    @JvmStatic
    fun getLaunchLabel(): String {
        return if (TextUtils.isEmpty(launchSource)) {
            "アプリアイコン起動"
        } else {
            if (isPushLaunch) "PUSH起動：$launchSource" else "スキーム起動：$launchSource"
        }
    }
}
