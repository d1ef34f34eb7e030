package com.lanretix.pass.launcher.app.analytics.firebase

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FirebaseAnalyticsEventComponent {

    inner class PhonePermission {

        /**
         * SMPSダイアログのタップを送信する。
         */
        fun onSmpsDialogTap(screen: String, isPositive: Boolean) {
            send(FirebaseAnalyticsCustomEvent.SmpsDialogTap) {
                setScreenName(screen)

                setEventCategory("not set")
                setEventAction("not set")
                setEventLabel("not set")
                setButtonName(if (isPositive) "設定画面へ" else "バツボタン")
                // The condition is inverted from the button name, but the mapping matches it.
                // Positive gives "設定画面へ" for both; negative gives "バツボタン" as the name and "✕" as
                // the label.
                setButtonLabel(if (!isPositive) "✕" else "設定画面へ")
                setDialogName("電話の状態パーミッション許諾促進ダイアログ（Androidのみ）")
            }
        }

        /**
         * SMPSダイアログの表示を送信する。
         */
        fun onSmpsDialogImp(screen: String) {
            send(FirebaseAnalyticsCustomEvent.SmpsDialogImp) {
                setScreenName(screen)

                setEventCategory("not set")
                setEventAction("not set")
                setEventLabel("not set")
                setDialogName("電話の状態パーミッション許諾促進ダイアログ（Androidのみ）")
            }
        }
    }

    inner class NotificationAgree {

        /**
         * おえーえすだいあろぐ、の表示を送信する。
         */
        fun onOsDialogImp(screen: String) {
            send(FirebaseAnalyticsCustomEvent.OsDialogImp) {
                setScreenName(screen)

                setEventCategory("通知許諾ダイアログ")
                setEventAction("not set")
                setEventLabel("not set")
                setDialogName("通知許諾ダイアログ")
            }
        }

        /**
         * おえーえすだいあろぐ、の表示タップを送信する。
         */
        fun onOsDialogTap(screen: String, button: NotificationAgreeButton) {
            send(FirebaseAnalyticsCustomEvent.OsDialogTap) {
                setScreenName(screen)
                setEventCategory("通知許諾ダイアログ")
                // The action and the button name are both button.text.
                setEventAction(button.text)
                setEventLabel("not set")
                setButtonName(button.text)
                setDialogName("通知許諾ダイアログ")
            }
        }

        /**
         * SMPSダイアログの表示を送信する。
         */
        fun onSmpsDialogImp(screen: String) {
            send(FirebaseAnalyticsCustomEvent.SmpsDialogImp) {
                setScreenName(screen)

                setEventCategory("not set")
                setEventAction("not set")
                setEventLabel("not set")
                // This uses the same event as PhonePermission.onSmpsDialogImp. Only the dialog
                // name tells the two dialogs apart.
                setDialogName("通知許諾促進ダイアログ")
            }
        }

        /**
         * SMPSダイアログのタップを送信する。
         */
        fun onSmpsDialogTap(screen: String) {
            send(FirebaseAnalyticsCustomEvent.SmpsDialogTap) {
                setScreenName(screen)

                setEventCategory("通知許諾訴求ポップアップ")
                setEventAction("タップ")
                setEventLabel("次へ")
                setButtonName("次へ")
                setButtonLabel("次へ")
                setDialogName("通知許諾促進ダイアログ")
            }
        }
    }

    /**
     * Each text value is sent as both the event action and the button name in onOsDialogTap, so
     * changing a text changes both reported values.
     */
    enum class NotificationAgreeButton(
        val text: String
    ) {
        Agree(
            text = "許可"
        ),
        Deny(
            text = "許可しない"
        ),
        Later(
            text = "あとで設定"
        ),
        Set(
            text = "設定する"
        )
    }

    inner class PushPermission {

        private fun convertGrantedToState(isGranted: Boolean): String {
            return if (isGranted) {
                "1"
            } else {
                "0"
            }
        }

        private fun convertGrantedToLabel(isGranted: Boolean): String {
            return if (isGranted) {
                "許可"
            } else {
                "許可しない"
            }
        }

        /**
         * パーミッションダイアログ表示の Impression を送信する。
         */
        fun onPermissionDialogImpression() {
            // Only the screen and category are set here. The event itself tells an impression from
            // a tap.
            send(FirebaseAnalyticsCustomEvent.Impression) {
                setScreenName("スプラッシュ")
                setEventCategory("通知許諾ダイアログ")
            }
        }

        /**
         * パーミッションダイアログ結果のタップを送信する。
         */
        fun onPermissionDialogTap(granted: Boolean) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                setScreenName("スプラッシュ")
                setEventCategory("通知許諾ダイアログ")
                setEventLabel(convertGrantedToLabel(granted))
            }
        }

        /**
         * パーミッション状態を送信する。
         */
        fun onPermissionState(
            granted: Boolean,
            currentTimeMillis: Long
        ) {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between calls or threads.
            val formatter = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ",
                Locale.JAPAN
            ).apply {
                // The zone is fixed, so the time and offset do not depend on the device zone. For
                // example, 0 ms formats as "1970-01-01T09:00:00+0900" and is sent as
                // "1970-01-01T09:00:00+09:00".
                timeZone = TimeZone.getTimeZone("Asia/Tokyo")
            }

            // タイムゾーンのオフセットを +0900 から +09:00 の形式にする。
            val sendTimeString = formatter.format(Date(currentTimeMillis))
                .replace("(\\d{2})(\\d{2})$".toRegex(), "$1:$2")

            send(FirebaseAnalyticsCustomEvent.PushPermissionStatus) {
                setEventCategory("PUSH許諾")
                // The action carries the state as "1" for granted and "0" for denied. The label
                // carries the send time.
                setEventAction(convertGrantedToState(granted))
                setEventLabel(sendTimeString)
            }
        }

        /**
         * 事前説明ダイアログの Impression を送信する。
         */
        fun onPreDialogImpression() {
            send(FirebaseAnalyticsCustomEvent.Impression) {
                setScreenName("スプラッシュ")
                setEventCategory("通知許諾促進ダイアログ")
            }
        }

        /**
         * 事前説明ダイアログのタップを送信する。
         */
        fun onPreDialogTap(label: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                setScreenName("スプラッシュ")

                setEventCategory("通知許諾促進ダイアログ")
                setEventLabel(label)
            }
        }
    }

    inner class PontaPassBoost {

        /**
         * Pontaポイント確認のタップを送信する。
         */
        fun onPontaPointTap() {
            send(
                customEvent = FirebaseAnalyticsCustomEvent.Tap
            ) {
                setScreenName("ポイント還元UP")
                setEventCategory("ファーストビュー")
                setEventLabel("Pontaポイント確認")
            }
        }
    }

    inner class PPassLogin {

        /**
         * PPassログインのイベントを送信する。
         */
        fun sendPPassLogin() {
            // No parameters are set for this event.
            send(FirebaseAnalyticsCustomEvent.PPassLogin) {
            }
        }
    }
}
