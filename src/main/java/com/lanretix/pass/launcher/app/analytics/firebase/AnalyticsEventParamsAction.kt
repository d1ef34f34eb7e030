/*
 * Fills a FirebaseAnalyticsEventParams with fixed strings, using kind to pick one of several field
 * layouts and enabled to choose between paired values. Each instance is a function of the params
 * object, so calling it on a params object fills that object.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

class AnalyticsEventParamsAction(
    // Selects which event's parameters are filled in.
    val kind: Int,
    val screenName: String,
    val enabled: Boolean
) : (FirebaseAnalyticsEventParams) -> Unit {

    /**
     * Fixes kind to 2, the update-dialog layout, and takes enabled before screenName. For example,
     * (true, "top") sets eventCategory and dialogName with the first update-type string as prefix.
     */
    constructor(enabled: Boolean, screenName: String) : this(2, screenName, enabled)

    override fun invoke(params: FirebaseAnalyticsEventParams) {
        when (kind) {
            // 0 to 2 fill what AnyAction.onReload, PhonePermission.onSmpsDialogTap and
            // UpdateDialogs.onSmpsDialogImp fill.
            0 -> params.run {
                screenName = this@AnalyticsEventParamsAction.screenName
                eventCategory = "ホーム"
                eventAction = "【更新】引っ張って更新"
                eventLabel = "not set"
                actionName = if (enabled) "開始" else "終了"
            }
            1 -> params.run {
                screenName = this@AnalyticsEventParamsAction.screenName
                eventCategory = "not set"
                eventAction = "not set"
                eventLabel = "not set"
                buttonName = if (enabled) "設定画面へ" else "バツボタン"
                buttonLabel = if (enabled) "設定画面へ" else "✕"
                dialogName = "電話の状態パーミッション許諾促進ダイアログ（Androidのみ）"
            }
            2 -> params.run {
                val updateType = if (enabled) "強制" else "任意"
                screenName = this@AnalyticsEventParamsAction.screenName
                eventCategory = "${updateType}アップデート"
                eventAction = "not set"
                eventLabel = "not set"
                dialogName = "${updateType}アップデートダイアログ"
            }
            // Kinds 3 and 4 share one layout that sets only three fields, so every other field
            // keeps whatever the params already held.
            3, 4 -> {
                // Names of 100 characters or fewer pass unchanged; longer ones are cut to their
                // first 100.
                params.screenName = screenName.take(100)
                params.eventLabel = enabled.toString()
                params.eventCategory = "weekly_chance_ab"
            }
            else -> params.run {
                screenName = this@AnalyticsEventParamsAction.screenName
                eventCategory = "クーポン獲得確認ダイアログ"
                eventLabel = if (enabled) "はい" else "いいえ"
            }
        }
    }
}
