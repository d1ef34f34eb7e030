/*
 * Starts a logout screen through the activity's login manager; id 0 calls startLogoutScreen,
 * others the WithoutFlag variant.
 */
package com.lanretix.smartpass.ui.settings.push.navi

class NaviLoginCallback(
  val activity: NaviPushSettingActivity,
  val id: Int,
) : () -> Unit {

  override fun invoke() {
    when (id) {
      0 -> activity.loginManager.startLogoutScreen(activity)
      else -> activity.loginManager.startLogoutScreenWithoutFlag(activity)
    }
  }
}
