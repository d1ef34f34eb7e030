/*
 * Provides a one-argument callback whose behavior is picked by the constructor type. Types 0 and 1
 * only cast the argument. Any other type writes screen, category and label into a
 * FirebaseAnalyticsEventParams, which is how the cache dialog's Tap events get their params.
 */
package com.lanretix.smartpass.ui.settings

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

// Shared callback: 0 and 1 ignore their argument, the others fill in the cache deletion dialog's analytics params
internal class SettingsActionHandler(private val type: Int) : (Any?) -> Unit {

    override fun invoke(argument: Any?) {
        when (type) {
            0 -> {
                // A non-Boolean or null argument makes this cast throw ClassCastException, since
                // the target type is non-null.
                argument as Boolean
            }
            1 -> {
                argument as SettingItem
            }
            2 -> {
                val firebaseAnalyticsEventParams = argument as FirebaseAnalyticsEventParams
                firebaseAnalyticsEventParams.screenName = "設定"
                firebaseAnalyticsEventParams.eventCategory = "キャッシュ削除確認ダイアログ"
                firebaseAnalyticsEventParams.eventLabel = "キャンセル"
            }
            else -> {
                val firebaseAnalyticsEventParams = argument as FirebaseAnalyticsEventParams
                firebaseAnalyticsEventParams.screenName = "設定"
                firebaseAnalyticsEventParams.eventCategory = "キャッシュ削除確認ダイアログ"
                firebaseAnalyticsEventParams.eventLabel = "削除する"
            }
        }
    }

}
