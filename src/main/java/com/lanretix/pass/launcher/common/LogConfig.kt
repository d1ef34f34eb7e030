/*
 * Switch for debug output of analytics data. Each function passes its text to LogUtil.d only while
 * enabled is true, and enabled starts false.
 */
package com.lanretix.pass.launcher.common

/**
 * 分析ログの確認用の出力設定. 有効なときだけ送信内容をログに出す (リリースでは無効).
 */
object LogConfig {
    /** 送信内容をログに出すとき true */
    @JvmField
    var enabled: Boolean = false

    /** 確認用の出力先の設定 (なければ null) */
    @JvmField
    var prefs: Map<String, String>? = null

    /** 送信された分析イベント (送信先, 種別, パラメータ) */
    data class TrackingEvent(val destination: String, val category: String, val params: Map<String, String?>)

    @JvmStatic
    fun debug(tag: String, message: String) {
        if (enabled) LogUtil.d(tag, message)
    }

    /** イベントの送信内容 */
    @JvmStatic
    fun logEvent(prefix: String, hit: Map<String, String?>, dimensions: Map<Int, String?>) {
        // The tag is "Log : " plus the prefix, and the message is the hit map followed by the
        // dimension map.
        if (enabled) LogUtil.d("Log : $prefix", "$hit $dimensions")
    }

    /** 画面表示の送信内容 */
    @JvmStatic
    fun logScreen(hit: Map<String, String?>, dimensions: Map<Int, String?>, screenName: String?) {
        // Screen views share the fixed tag "Log : PV" and put the screen name, which may be
        // "null", first.
        if (enabled) LogUtil.d("Log : PV", "$screenName $hit $dimensions")
    }

    /** ログ送信 API に送った内容 */
    @JvmStatic
    fun logTracking(event: TrackingEvent) {
        if (enabled) LogUtil.d("Log : ${event.destination}", "${event.category} ${event.params}")
    }
}
