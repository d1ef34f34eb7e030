package com.lanretix.pass.launcher.app.analytics.firebase

class AnalyticsEventParamsAction(
    // Selects which event's parameters are filled in.
    val kind: Int,
    val screenName: String,
    val enabled: Boolean
) : (FirebaseAnalyticsEventParams) -> Unit {

    /**
     * This two-argument form always selects kind 2.
     */
    constructor(enabled: Boolean, screenName: String) : this(2, screenName, enabled)

    override fun invoke(params: FirebaseAnalyticsEventParams) {
        when (kind) {
            0 -> FirebaseAnalyticsEventComponent.AnyAction.applyParams(screenName, enabled, params)
            1 -> FirebaseAnalyticsEventComponent.PhonePermission.applyParams(screenName, enabled, params)
            2 -> FirebaseAnalyticsEventComponent.UpdateDialogs.applyParams(screenName, enabled, params)
            3, 4 -> {
                // The screen name is cut to 100 characters here; the fallback branch keeps it
                // whole.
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
