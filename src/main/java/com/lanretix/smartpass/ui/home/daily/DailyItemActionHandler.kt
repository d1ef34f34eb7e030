/*
 * Fills one of two kinds of receiver from a single captured label. For the semantics variants it
 * writes label as the content description, and for the analytics variants it sets event fields on
 * a FirebaseAnalyticsEventParams. Each branch casts receiver without a check, so a receiver whose
 * type doesn't match variant throws ClassCastException. Most analytics branches first pass label,
 * a literal key text and a screen text to ModeDispatcher.setScreenNameParam, and then set the
 * event fields.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.lanretix.android.lola.client.oidc.ModeDispatcher
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

/** Sets a content description or fills analytics event parameters, depending on [variant]. */
class DailyItemActionHandler(
    val label: String,
    val variant: Int
) : Function1<Any?, Unit> {

    override fun invoke(receiver: Any?) {
        // Variants 0, 1, 2, 3 and 6 make the same assignment. Any value not matched below, such as
        // 15 or -1, falls through to the else branch.
        when (variant) {
            0 -> {
                val sem = receiver as SemanticsPropertyReceiver
                sem.contentDescription = label
            }
            1 -> {
                (receiver as SemanticsPropertyReceiver).contentDescription = label
            }
            2 -> {
                (receiver as SemanticsPropertyReceiver).contentDescription = label
            }
            3 -> {
                val sem = receiver as SemanticsPropertyReceiver
                sem.contentDescription = label
            }
            4 -> {
                val send = receiver as FirebaseAnalyticsEventParams
                // The backslash makes "\$id" the literal characters $id and not a string template.
                // The same holds for every "\$..." argument in this method.
                ModeDispatcher.setScreenNameParam(label, "\$id", "\$this\$send", "ホーム", send)
                send.eventCategory = "ホームプロモ"
                // A label of abc gives the action バツボタン_abc.
                send.eventAction = "バツボタン_$label"
                send.eventLabel = "ホームプロモ_非表示"
            }
            5 -> {
                val send = receiver as FirebaseAnalyticsEventParams
                ModeDispatcher.setScreenNameParam(label, "\$couponId", "\$this\$send", "ホーム", send)
                send.eventCategory = "サンプルストアプロモ枠"
                send.eventAction = "サンプルストア"
                // A label of 123 gives the eventLabel couponId:123.
                send.eventLabel = "couponId:$label"
            }
            6 -> {
                val sem = receiver as SemanticsPropertyReceiver
                sem.contentDescription = label
            }
            7 -> {
                val send = receiver as FirebaseAnalyticsEventParams
                ModeDispatcher.setScreenNameParam(
                    label,
                    "\$label",
                    "\$this\$send",
                    "位置情報設定",
                    send
                )
                // Variants 7 and 8 write identical fields and values. In both, label fills
                // eventLabel, buttonName and buttonLabel.
                send.eventCategory = "位置情報設定ダイアログ"
                send.eventAction = "許諾ダイアログ（端末位置情報設定_Android）"
                send.eventLabel = label
                send.buttonName = label
                send.buttonLabel = label
                send.dialogName = "端末位置情報許諾促進ダイアログ（Android）"
            }
            8 -> {
                val send = receiver as FirebaseAnalyticsEventParams
                ModeDispatcher.setScreenNameParam(
                    label,
                    "\$label",
                    "\$this\$send",
                    "位置情報設定",
                    send
                )
                send.eventCategory = "位置情報設定ダイアログ"
                send.eventAction = "許諾ダイアログ（端末位置情報設定_Android）"
                send.eventLabel = label
                send.buttonName = label
                send.buttonLabel = label
                send.dialogName = "端末位置情報許諾促進ダイアログ（Android）"
            }
            9 -> {
                val send = receiver as FirebaseAnalyticsEventParams
                ModeDispatcher.setScreenNameParam(
                    label,
                    "\$label",
                    "\$this\$send",
                    "位置情報設定",
                    send
                )
                send.eventCategory = "位置情報設定"
                send.eventAction = "位置情報設定"
                send.eventLabel = label
                // Unlike 7 and 8, this branch sets no button or dialog fields and fills
                // listItemName.
                send.listItemName = label
            }
            10 -> {
                val send = receiver as FirebaseAnalyticsEventParams
                // Variants 10 and 11 skip setScreenNameParam and assign screenName directly.
                send.screenName = "ホーム"
                send.eventCategory = "コース選択済みダイアログ_$label"
            }
            11 -> {
                val send = receiver as FirebaseAnalyticsEventParams
                send.screenName = "クーポン選択"
                send.eventCategory = "表示可能クーポンなし"
                // Here label becomes the errorCode, and this branch sets no eventAction or
                // eventLabel.
                send.errorCode = label
            }
            12 -> {
                val send = receiver as FirebaseAnalyticsEventParams
                ModeDispatcher.setScreenNameParam(
                    label,
                    "\$menuName",
                    "\$this\$send",
                    "マイページ",
                    send
                )
                send.eventAction = label
                // A label of X gives the eventLabel X_遷移.
                send.eventLabel = "${label}_遷移"
                send.eventCategory = "設定"
            }
            13 -> {
                val send = receiver as FirebaseAnalyticsEventParams
                ModeDispatcher.setScreenNameParam(
                    label,
                    "\$title",
                    "\$this\$send",
                    "通知履歴画面（Androidのみ）",
                    send
                )
                send.eventCategory = "通知履歴"
                send.eventAction = "通知履歴_ct"
                send.eventLabel = "通知履歴_$label"
                // label is the suffix of eventLabel and also the whole text field.
                send.text = label
            }
            14 -> {
                val send = receiver as FirebaseAnalyticsEventParams
                ModeDispatcher.setScreenNameParam(label, "\$name", "\$this\$send", "設定", send)
                send.eventCategory = "設定"
                send.eventAction = label
                // The eventLabel is the fixed text not set, whatever label holds.
                send.eventLabel = "not set"
                send.listItemName = label
            }
            else -> {
                // This branch differs from 14 only in its screen text and category and in copying
                // label into eventLabel.
                val send = receiver as FirebaseAnalyticsEventParams
                ModeDispatcher.setScreenNameParam(label, "\$name", "\$this\$send", "Example Account設定", send)
                send.eventCategory = "Example Account設定"
                send.eventAction = label
                send.eventLabel = label
                send.listItemName = label
            }
        }
    }
}
