/*
 * Turns single settings into user-property updates for ReproRepository. Each setter calls send,
 * which builds a fresh ReproInAppUserProperty, applies the given lambda and passes the result to
 * the repository at once. No fields carry over from earlier calls, so each call sends only what
 * its own lambda set on a new object. Login state decides what is sent for the join date and the
 * course coupon ID.
 */
package com.lanretix.pass.launcher.x.app.analytics.repro

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.main.app.AppRepository
import java.util.Date

class ReproUserPropertyComponent(
    private val repository: ReproRepository
) {
    fun send(setting: ReproInAppUserProperty.() -> Unit) {
        repository.setUserProperty(ReproInAppUserProperty().apply(setting))
    }

    /**
     * アプリ起動日時
     * - 端末時間を入れる
     */
    fun setDateLaunch() {
        send { dateLaunch = Date() }
    }

    /**
     * 入会日
     * - 未ログイン時は、0を入れる
     * - ログイン済みで入会日がない場合も、0を入れる
     */
    fun setDateMembershipJoin(loginManager: LoginManager) {
        send {
            dateMembershipJoin = when {
                // The logged-out check comes first, so a stored admissionDate is ignored after
                // logout.
                loginManager.isLoggedOut() -> Date(0)
                else -> AppRepository.admissionDate ?: Date(0)
            }
        }
    }

    /**
     * 天気設定地点
     */
    fun setStateWeatherLocation(state: Int) {
        send { stateWeatherLocation = state }
    }

    /**
     * 最終アプリ日時
     * - 端末時間を入れる
     */
    fun setLastAccessedDTime() {
        send { lastAccessedDTime = Date() }
    }

    fun setNaviTimePushSetting(enable: Boolean) {
        // This flag is sent as the string "1" or "0", not as an Int like settingPush.
        send { naviTimePushSetting = if (enable) "1" else "0" }
    }

    fun setSettingPush(context: Context) {
        send {
            // Reads the system notification setting at call time. settingPush becomes 1 only when
            // notifications are enabled, otherwise 0.
            val enabledPush = NotificationManagerCompat.from(context).areNotificationsEnabled()
            settingPush = enabledPush.toIntValue()
        }
    }

    fun setVirusblockUsedFlag(availability: String) {
        send { virusblockUsedFlag = availability }
    }

    fun setSmsCallblockUsedFlag(availability: String) {
        send { smsCallblockUsedFlag = availability }
    }

    fun setNaviTimeTrainId(trainId: String) {
        send { naviTimeTrainId = trainId }
    }

    fun setSelectedCourseCouponId(
        loginManager: LoginManager,
        selectCourseCouponId: Int? = null
    ) {
        // Logout overrides any passed ID: setSelectedCourseCouponId(loginManager, 42) while logged
        // out still sends 0.
        if (loginManager.isLoggedOut()) {
            // ログアウト時は 0
            send { this.selectCourseCouponId = 0 }
        } else selectCourseCouponId?.let { courseCouponId ->
            // ログイン時はIDがある場合のみ送信する
            send { this.selectCourseCouponId = courseCouponId }
        }
    }

    private fun Boolean?.toReverseIntValue(): Int {
        return if (this == false) 1 else 0
    }

    /**
     * Null and false both give 0; only true gives 1.
     */
    private fun Boolean?.toIntValue(): Int {
        return if (this == true) 1 else 0
    }
}
