/*
 * Chooses a global navigation UI pattern for premium-login users from the Remote Config key
 * global_navigation_ab_android, keeps it in uiPattern and marks the user as targeted or not
 * through the base class. uiPattern keeps its last value, starting at DEFAULT, until
 * fetchUiPattern finds a valid pattern, and non-premium users leave all state unchanged.
 */
package com.lanretix.smartpass.abtesting

import android.app.Application
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.core.model.LoginStatus
import javax.inject.Inject
import javax.inject.Singleton

/**
 * グローバルナビゲーションのUIを制御するA/Bテスト
 */
@Singleton
class GlobalNavigationAbTestManager @Inject constructor(
    application: Application,
) : AbTestManagerForRemoteConfig() {

    companion object

    /**
     * Analytics event sender for this test, resolved once from the application when the singleton
     * is built.
     */
    val firebaseEvent = AnalyticsComponent.getInstance(application).firebaseEvent

    /**
     * UIのパターン
     */
    enum class UiPattern(val value: String) {
        /**
         * ベースライン
         */
        DEFAULT("default"),

        // 背景変更
        BACKGROUND_CHANGED("background_changed"),

        // テキスト変更
        TEXT_CHANGED("text_changed"),

        ;

        companion object {

            fun find(value: String): UiPattern {
                // Any unknown or empty string maps to DEFAULT, so a bad config value can never
                // produce a null pattern.
                return entries.firstOrNull { it.value == value } ?: DEFAULT
            }
        }
    }

    /**
     * UIのパターン
     */
    var uiPattern = UiPattern.DEFAULT
        private set

    /**
     * リモートコンフィグから設定を取得し、有効な設定があれば対象者に設定する
     */
    fun fetchUiPattern() {
        // Only premium logins are evaluated; for any other login status neither the pattern nor
        // the target state is touched.
        if (AppRepository.workLoginData is LoginStatus.Premium) {
            val value = Firebase.remoteConfig.getString("global_navigation_ab_android")
            // Checked before find because find silently falls back to DEFAULT, which would hide
            // whether the config actually named a pattern; "default" itself counts as valid and
            // targets the user.
            if (UiPattern.entries.any { it.value == value }) {
                uiPattern = UiPattern.find(value)
                // targeted is set before applyTarget so the base class sees the user as targeted
                // when applying.
                targeted = true
                applyTarget()
                return
            }
            // An empty or unknown config value clears the target but keeps uiPattern at its
            // previous value.
            clearTarget()
        }
    }
}
