/*
 * Fills analytics event parameters for taps on the push settings screen, chosen by id.
 * PushSettingViewModel passes 3 for the navi item, 2 for the weather item and 4 for the app
 * notification item; 4 falls to the else branch.
 */
package com.lanretix.smartpass.ui.settings.push

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

/** Callbacks of the push settings screen; [id] selects which one runs. */
class PushSettingLambda(val id: Int) : (Any?) -> Unit {

  override fun invoke(arg: Any?) {
    when (id) {
      // Text callbacks that ignore their value
      0 -> arg as String
      1 -> arg as String
      2 -> {
        // The caller's params object is changed in place. The as casts throw if arg is null or of
        // another type.
        val params = arg as FirebaseAnalyticsEventParams
        params.screenName = "通知設定"
        params.eventCategory = "通知設定"
        params.eventAction = "天気・防災通知"
        params.eventLabel = "not set"
        params.listItemName = "天気・防災通知"
      }
      3 -> {
        val params = arg as FirebaseAnalyticsEventParams
        params.screenName = "通知設定"
        params.eventCategory = "通知設定"
        params.eventAction = "運行情報通知"
        params.eventLabel = "not set"
        params.listItemName = "運行情報通知"
      }
      else -> {
        val params = arg as FirebaseAnalyticsEventParams
        params.screenName = "通知設定"
        params.eventCategory = "通知設定"
        params.eventAction = "アプリ通知設定"
        params.eventLabel = "not set"
        params.listItemName = "アプリ通知設定"
      }
    }
  }
}
