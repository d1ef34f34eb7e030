/*
 * Given a setting page URL, id 0 handles the navi page and any other id handles the weather page.
 * For a logged-out user, a NextAction carrying the URL is posted to the login action manager.
 * Otherwise the page activity starts with the URL in the "url" extra, which
 * NaviPushSettingActivity reads on create.
 */
package com.lanretix.smartpass.ui.settings.push

import android.content.Intent
import com.lanretix.pass.launcher.activity.NextAction
import com.lanretix.smartpass.ui.settings.push.navi.NaviPushSettingActivity
import com.lanretix.smartpass.ui.settings.push.weather.WeatherPushSettingActivity

/** Opens the navi ([id] 0) or weather push setting page, going through login first when needed. */
class PushSettingNavigationCallback(
  val activity: PushSettingActivity,
  val id: Int,
) : (String) -> Unit {

  override fun invoke(url: String) {
    when (id) {
      0 -> {
        if (activity.loginManager.isLoggedOut()) {
          activity.loginActionManager.postAction(NextAction.NaviPushSetting(url))
        } else {
          activity.startActivity(Intent(activity, NaviPushSettingActivity::class.java).putExtra("url", url))
        }
      }
      else -> {
        if (activity.loginManager.isLoggedOut()) {
          activity.loginActionManager.postAction(NextAction.WeatherPushSetting(url))
        } else {
          activity.startActivity(Intent(activity, WeatherPushSettingActivity::class.java).putExtra("url", url))
        }
      }
    }
  }
}
