package com.lanretix.pass.launcher.x.app.analytics.repro

import com.lanretix.smartpass.preferences.AppPreferences

/**
 * Repro に送信する処理を組み合わせて実行するコンポーネントクラス。
 *
 * @param userPropertyComponent プロパティ送信を担当するコンポーネント
 */
class ReproCompositeComponent(
    private val userPropertyComponent: ReproUserPropertyComponent
) {
    fun dateLaunchAndInitialActivationEvent(appPrefs: AppPreferences) {
        // The launch date is set once: afterwards the stored profile version is 101900.
        if (appPrefs.getReproUserProfileVersion() != 101900) {
            userPropertyComponent.setDateLaunch()
            appPrefs.setLaunchTracked()
        }
    }
}
