/*
 * Sets the weekly chance A/B state for premium logins from a boolean in Remote Config. A normal
 * call stores the flag, marks the manager synced and enables it. A forced reset only disables it.
 * Non-premium logins leave the state unchanged.
 */
package com.lanretix.smartpass.abtesting

import android.app.Application
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.core.model.LoginStatus
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 毎週変更チャンス 表示状態（検証対象）設定
 */
@Singleton
class WeeklyChanceAbTestManager
@Inject
constructor(
    application: Application,
) : AbTestManagerForRemoteConfig() {

    var weeklyChanceEnabled = false
    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(context = application).firebaseEvent

    fun applyWeeklyChance(forceReset: Boolean) {
        LogUtil.enter()
        val workLoginData = AppRepository.workLoginData
        if (workLoginData is LoginStatus.Premium) {
            // A forced reset skips Remote Config. It keeps the last weeklyChanceEnabled and
            // isSynced values and only calls disable.
            if (!forceReset) {
                // Remote Config から毎週変更チャンスのAB値を取得・状態更新
                weeklyChanceEnabled = Firebase.remoteConfig.getBoolean(REMOTE_CONFIG_KEY)
                isSynced = true
                enable()
            } else {
                disable()
            }
        }
    }

    private companion object {
        private const val REMOTE_CONFIG_KEY = "weekly_chance_ab_android"
    }
}
