/*
 * Sends Firebase analytics events for the point return UP entry dialog. Callers wrap the dialog's
 * current UiState in LogData: Imp for an impression, or a Ct subtype for an entry, link or dismiss
 * tap. logEvent chooses the Impression or Tap event by that type. Event names and action labels
 * come from the UiState variant, and Loading maps to null.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

/**
 * ポイント還元UPエントリーダイアログの Analytics イベント送信
 */
internal class PontaDirectEntryDialogAnalytics @Inject constructor(application: Application) {

    /**
     * Resolved once at construction, so every logEvent call on this instance sends through the
     * same component.
     */
    private val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    sealed interface LogData {

        val uiState: PontaDirectEntryDialogViewModel.UiState

        val screenName: String get() = uiState.screenName

        /**
         * Maps each dialog variant to its Japanese dialog name. Loading has no name, so any event
         * built from it carries a null eventName.
         */
        val eventName: String?
            get() = when (uiState) {
                is PontaDirectEntryDialogViewModel.UiState.Entry -> "ポイント還元UPエントリーダイアログ"
                is PontaDirectEntryDialogViewModel.UiState.Loading -> null
                is PontaDirectEntryDialogViewModel.UiState.Complete -> "ポイント還元UPエントリー完了ダイアログ"
                is PontaDirectEntryDialogViewModel.UiState.Error -> "ポイント還元UPエントリーエラーダイアログ"
                is PontaDirectEntryDialogViewModel.UiState.AlreadyEntryError -> "ポイント還元UPエントリー済エラーダイアログ"
            }

        data class Imp(
            override val uiState: PontaDirectEntryDialogViewModel.UiState,
            val errorCode: String?,
            val subErrorCode: String?,
        ) : LogData

        sealed interface Ct : LogData {

            val buttonText: String

            /**
             * The constructor only accepts the Entry state, so the when has one branch and the
             * label is always "ポイント還元UP_エントリー".
             */
            data class OnClickEntry(
                override val uiState: PontaDirectEntryDialogViewModel.UiState.Entry,
                override val buttonText: String,
            ) : Ct {
                override fun getActionLabel(): String? =
                    when (uiState) {
                        is PontaDirectEntryDialogViewModel.UiState.Entry -> "ポイント還元UP_エントリー"
                    }
            }

            data class OnClickLink(
                override val uiState: PontaDirectEntryDialogViewModel.UiState,
                override val buttonText: String,
            ) : Ct {
                /**
                 * The label is the button text plus "_遷移". For example, a button "詳細" in Complete
                 * gives "詳細_遷移".
                 */
                override fun getActionLabel(): String? =
                    when (uiState) {
                        is PontaDirectEntryDialogViewModel.UiState.Entry -> buttonText.plus("_遷移")
                        is PontaDirectEntryDialogViewModel.UiState.Loading -> null
                        is PontaDirectEntryDialogViewModel.UiState.Complete -> buttonText.plus("_遷移")
                        is PontaDirectEntryDialogViewModel.UiState.Error -> buttonText.plus("_遷移")
                        is PontaDirectEntryDialogViewModel.UiState.AlreadyEntryError -> buttonText.plus("_遷移")
                    }
            }

            data class OnClickDismiss(
                override val uiState: PontaDirectEntryDialogViewModel.UiState,
                override val buttonText: String,
            ) : Ct {
                /**
                 * Uses the dialog's eventName rather than the button text. For example, Error
                 * gives "ポイント還元UPエントリーエラーダイアログ_閉じる".
                 */
                override fun getActionLabel(): String? =
                    when (uiState) {
                        is PontaDirectEntryDialogViewModel.UiState.Entry -> eventName.plus("_閉じる")
                        is PontaDirectEntryDialogViewModel.UiState.Loading -> null
                        is PontaDirectEntryDialogViewModel.UiState.Complete -> eventName.plus("_閉じる")
                        is PontaDirectEntryDialogViewModel.UiState.Error -> eventName.plus("_閉じる")
                        is PontaDirectEntryDialogViewModel.UiState.AlreadyEntryError -> eventName.plus("_閉じる")
                    }
            }

            /**
             * Declared only on Ct, so Imp impressions have no action label.
             */
            abstract fun getActionLabel(): String?
        }
    }

    /**
     * Imp and Ct are LogData's only direct subtypes, so this when covers every case. The filler
     * receives 0 for impressions and 1 for taps.
     */
    fun logEvent(logData: LogData) {
        when (logData) {
            is LogData.Imp -> {
                firebaseEvent.send(
                    FirebaseAnalyticsCustomEvent.Impression,
                    PontaDirectEntryLogParamsFiller(logData, 0)
                )
            }
            is LogData.Ct -> {
                firebaseEvent.send(
                    FirebaseAnalyticsCustomEvent.Tap,
                    PontaDirectEntryLogParamsFiller(logData, 1)
                )
            }
        }
    }
}
