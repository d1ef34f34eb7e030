package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.ui.home.ponta.PontaDirectEntryDialogAnalytics.LogData

/**
 * [PontaDirectEntryDialogAnalytics.LogData] の内容を Firebase のイベントパラメータに設定する。
 *
 * kind が 0 なら Imp として errorCode/subErrorCode を、
 * それ以外なら Ct として eventAction/eventLabel を追加で設定する。
 */
internal class PontaDirectEntryLogParamsFiller(
    val logData: LogData,
    val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * The cast to the matching LogData subtype comes after screenName and eventCategory are set.
     * If logData is the wrong subtype, ClassCastException is thrown with those two fields already
     * written to the params.
     */
    override fun invoke(p1: Any?) {
        val `$this$send` = p1 as FirebaseAnalyticsEventParams
        when (kind) {
            0 -> {
                `$this$send`.screenName = logData.screenName
                `$this$send`.eventCategory = logData.eventName
                logData as LogData.Imp
                `$this$send`.errorCode = logData.errorCode
                `$this$send`.subErrorCode = logData.subErrorCode
                Unit
            }
            else -> {
                `$this$send`.screenName = logData.screenName
                `$this$send`.eventCategory = logData.eventName
                logData as LogData.Ct
                `$this$send`.eventAction = logData.buttonText
                `$this$send`.eventLabel = logData.getActionLabel()
                Unit
            }
        }
    }
}
