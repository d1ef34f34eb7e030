/*
 * Reads the home and coupon A/B values for Pontaparsu Boost from Remote Config, but only for
 * premium logins. Whenever either value changes it clears the repository cache. The manager is
 * enabled only when both values are non-empty. For non-premium logins applyRemoteConfig changes
 * nothing.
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
import com.lanretix.smartpass.repository.PontaPassBoostRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Pontaパス Boost 検証対象設定
 */
@Singleton
class PontaPassBoostAbTestManager
@Inject
constructor(
    application: Application,
    val pontaPassBoostRepository: PontaPassBoostRepository,
) : AbTestManagerForRemoteConfig() {

    // The Firebase event component is taken from the shared analytics component when the manager
    // is constructed.
    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(context = application).firebaseEvent
    var homeAbValue = ""
    var couponAbValue = ""

    fun applyRemoteConfig() {
        LogUtil.enter()
        val workLoginData = AppRepository.workLoginData
        if (workLoginData is LoginStatus.Premium) {
            val homeAb = Firebase.remoteConfig.getString(REMOTE_CONFIG_KEY_HOME)
            val couponAb = Firebase.remoteConfig.getString(REMOTE_CONFIG_KEY_COUPON)
            // AB値変更時はキャッシュをクリア
            if (homeAbValue != homeAb || couponAbValue != couponAb) {
                homeAbValue = homeAb
                couponAbValue = couponAb
                pontaPassBoostRepository.clearCache()
            }
            // Both keys must have a value. If one is empty the manager is disabled, but the stored
            // values and isSynced are left as they are.
            if (homeAb.isNotEmpty() && couponAb.isNotEmpty()) {
                isSynced = true
                enable()
            } else {
                disable()
            }
        }
    }

    /**
     * AB検証の対象エリア
     */
    sealed class AbTestArea(open val path: String) {

        /**
         * The two test areas, home and coupon. Each carries the path it applies to.
         */
        data class Home(override val path: String) : AbTestArea(path)

        data class Coupon(override val path: String) : AbTestArea(path)
    }

    private companion object {
        private const val REMOTE_CONFIG_KEY_HOME = "ppboost_ab_home_android"
        private const val REMOTE_CONFIG_KEY_COUPON = "ppboost_ab_coupon_android"
    }
}
