package com.lanretix.pass.launcher.app.analytics.firebase

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.LoginStatus

// This file shows part of the class FirebaseAnalyticsEventComponent, the part that builds and sends
// the A/B test, any-action, app-open, appeal floating button, au ID settings and campaign floating
// button events. The rest of the class is in other files. Used from elsewhere in the class:
//   fun send(customEvent: FirebaseAnalyticsCustomEvent, setting: (FirebaseAnalyticsEventParams) -> Unit)
class FirebaseAnalyticsEventComponent {

    /**
     * Both floating-button events reuse EVENT_CATEGORY_HOME, so changing it moves them to another
     * category along with the reload event.
     */
    companion object {
        private const val EVENT_CATEGORY_HOME = "ホーム"
        private const val EVENT_LABEL_RELOAD = "【更新】引っ張って更新"
        private const val EVENT_ACTION_RELOAD_START = "開始"
        private const val EVENT_ACTION_RELOAD_COMPLETED = "終了"
        private const val METHOD_AU_ID = "auID"
    }

    inner class AnyAction {
        /**
         * eventAction always holds the reload label constant and eventLabel is the fixed "not
         * set". Only actionName tells a start from a completion.
         */
        fun onReload(screen: String, isStart: Boolean) {
            send(
                customEvent = FirebaseAnalyticsCustomEvent.Reload,
                setting = {
                    it.screenName = screen
                    it.eventCategory = EVENT_CATEGORY_HOME
                    it.eventAction = EVENT_LABEL_RELOAD
                    it.eventLabel = "not set"
                    it.actionName = if (isStart) {
                        EVENT_ACTION_RELOAD_START
                    } else {
                        EVENT_ACTION_RELOAD_COMPLETED
                    }
                }
            )
        }
    }

    inner class AuIdSettings {
        fun onLogin() {
            send(
                customEvent = FirebaseAnalyticsCustomEvent.Login,
                setting = {
                    it.screenName = "au ID設定"
                    it.method = METHOD_AU_ID
                }
            )
        }
    }

    inner class CampaignFloatingButton {
        /**
         * eventLabel comes from typeName, buttonName from id and buttonLabel from text, so each
         * button is told apart by id and text.
         */
        fun onButtonTap(content: FirebaseAnalyticsEventProperty) {
            send(
                customEvent = FirebaseAnalyticsCustomEvent.ButtonTap,
                setting = {
                    it.screenName = "ホーム"
                    it.eventCategory = EVENT_CATEGORY_HOME
                    it.eventAction = "ホーム固定導線"
                    it.eventLabel = content.typeName
                    it.buttonName = content.id
                    it.buttonLabel = content.text
                }
            )
        }
    }

    inner class AppealFloatingButton {
        fun onButtonTap() {
            send(
                customEvent = FirebaseAnalyticsCustomEvent.ButtonTap,
                setting = {
                    it.screenName = "ホーム"
                    it.eventCategory = EVENT_CATEGORY_HOME
                    it.eventAction = "入会ボタン"
                    it.eventLabel = "入会する"
                    it.buttonName = "入会フローティングボタン"
                    it.buttonLabel = "入会する"
                }
            )
        }
    }

    inner class AbTest {
        /**
         * These three events are sent for every login status. The caller's lambda supplies all of
         * their parameters.
         */
        fun onAbActivation(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            send(FirebaseAnalyticsCustomEvent.AbActivation, setting)
        }

        fun onAbTestTap(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            send(FirebaseAnalyticsCustomEvent.AbTestTap, setting)
        }

        fun onAbTestImpression(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            send(FirebaseAnalyticsCustomEvent.AbTestImpression, setting)
        }

        fun onWeeklyChanceAbActivation(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            // The login status is read when the call is made. Any status other than
            // LoginStatus.Premium drops the event silently, with no retry.
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.WeeklyChanceAbActivation, setting)
            }
        }

        fun onGlobalNavigationMenuAbActivation(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.GlobalNavigationMenuAbActivation, setting)
            }
        }

        fun onGlobalNavigationMenuAbTap(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.GlobalNavigationMenuAbTap, setting)
            }
        }

        fun onPontaPassBoostAbHomeActivation(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.PontaPassBoostAbHomeActivation, setting)
            }
        }

        fun onPontaPassBoostAbCouponActivation(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.PontaPassBoostAbCouponActivation, setting)
            }
        }

        fun onHomeShelfSortAbActivation(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.HomeShelfSortAbActivation, setting)
            }
        }

        fun onHomeShelfSortAbExecuted(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.HomeShelfSortAbExecuted, setting)
            }
        }

        fun onWeeklyChanceAbImpression(
            week: Int,
            setting: (FirebaseAnalyticsEventParams) -> Unit
        ) {
            // A Premium user gets two events per impression: the total event first, then the
            // per-week event. The same setting lambda runs once for each, so it must give the same
            // result when called twice.
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.WeeklyChanceAbTotal, setting)
                onWeeklyChanceAbWeekImpression(week) {
                    setting(it)
                }
            }
        }

        /**
         * Unlike the activation events above, these taps are sent whatever the login status.
         */
        fun onPontaPassBoostAbTestHomeTap(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            send(FirebaseAnalyticsCustomEvent.PontaPassBoostAbTestHomeTap, setting)
        }

        fun onPontaPassBoostAbTestCouponTap(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            send(FirebaseAnalyticsCustomEvent.PontaPassBoostAbTestCouponTap, setting)
        }

        private fun onWeeklyChanceAbWeekImpression(
            week: Int,
            setting: (FirebaseAnalyticsEventParams) -> Unit
        ) {
            // week is zero-based and clamped into 0..4. For example, 0 maps to Week1, -3 also maps
            // to Week1, and 4 or 9 both map to Week5. Out-of-range weeks are folded into the edge
            // buckets, never rejected.
            val event = when (week.coerceIn(0, 4)) {
                0 -> FirebaseAnalyticsCustomEvent.WeeklyChanceAbWeek1
                1 -> FirebaseAnalyticsCustomEvent.WeeklyChanceAbWeek2
                2 -> FirebaseAnalyticsCustomEvent.WeeklyChanceAbWeek3
                3 -> FirebaseAnalyticsCustomEvent.WeeklyChanceAbWeek4
                else -> FirebaseAnalyticsCustomEvent.WeeklyChanceAbWeek5
            }

            send(event, setting)
        }
    }

    /**
     * Each action string is the value callers read from the enum, so changing one changes what is
     * sent. Renaming an entry changes nothing outside this enum.
     */
    enum class AppOpenType(val action: String) {
        IconOpen(action = "icon_open"),
        LinkOpen(action = "link_open"),
        NotificationOpen(action = "notification_open"),
    }
}
