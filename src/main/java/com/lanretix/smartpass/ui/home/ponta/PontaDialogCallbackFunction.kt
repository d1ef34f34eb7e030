/*
 * One callback class serves three unrelated uses, chosen by caseIndex, and each use casts the
 * captured object and the argument to the types it expects. Case 0 logs a dismiss click and closes
 * the direct entry dialog. Case 1 sets a graphics layer's alpha from a state value. Any other
 * index fills analytics event fields for a frame's link.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.HomeTitleSettings

class PontaDialogCallbackFunction(
    val captured: Any,
    val caseIndex: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val buttonText = p1 as String
                val dialog = captured as PontaDirectEntryDialogFragment
                val viewModel = dialog.viewModel
                val onDismiss: (String?) -> Unit = dialog::dismissWithResult
                // Log the dismiss click with the current UI state, then close the dialog without a result
                val logData = PontaDirectEntryDialogAnalytics.LogData.Ct.OnClickDismiss(viewModel.uiState.value, buttonText)
                viewModel.analytics.logEvent(logData)
                // Passing null dismisses the dialog with no result, after the click has been
                // logged with the current UI state.
                onDismiss.invoke(null)
            }
            1 -> {
                val graphicsLayer = p1 as GraphicsLayerScope
                val fade = captured as State<*>
                // The state may hold any Number, so a Double 0.5 becomes alpha 0.5f. A non-numeric
                // value throws ClassCastException.
                graphicsLayer.alpha = (fade.value as Number).toFloat()
            }
            else -> {
                val event = p1 as FirebaseAnalyticsEventParams
                val item = captured as HomeTitleSettings.FrameData
                // The screen name, action and label are fixed strings; only the category changes,
                // following the frame key.
                event.screenName = "ホーム"
                event.eventCategory = item.frameKey
                event.eventAction = "もっとみる"
                event.eventLabel = "もっとみる_遷移"
            }
        }
    }
}
