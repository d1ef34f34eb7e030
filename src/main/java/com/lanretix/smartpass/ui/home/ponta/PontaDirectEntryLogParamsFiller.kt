/*
 * Copies a LogData's screen name and event name into Firebase event parameters and then adds the
 * subtype's own fields, with kind telling which subtype to expect.
 */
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

    override fun invoke(p1: Any?) {
        val params = p1 as FirebaseAnalyticsEventParams
        when (kind) {
            0 -> {
                params.screenName = logData.screenName
                params.eventCategory = logData.eventName
                // Kind 0 with a LogData.Ct throws ClassCastException here, after screenName and
                // eventCategory have already been written to params.
                logData as LogData.Imp
                params.errorCode = logData.errorCode
                params.subErrorCode = logData.subErrorCode
                Unit
            }
            else -> {
                params.screenName = logData.screenName
                params.eventCategory = logData.eventName
                // Any non-zero kind needs LogData.Ct, so an Imp fails here in the same way.
                logData as LogData.Ct
                params.eventAction = logData.buttonText
                params.eventLabel = logData.getActionLabel()
                Unit
            }
        }
    }
}
