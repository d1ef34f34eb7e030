package com.lanretix.pass.launcher.activity

import android.view.View
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.ui.home.ponta.PontaMultiActionHandler
import androidx.core.util.Consumer

/**
 * Work the home hands to the main activity. Case 0 shows the activity's "Ponta not linked" bottom
 * sheet, whose buttons come back to the fragment as TabOsusumeEventCallback kind 3; any other case
 * reports the AI chat entry tap and opens the AI chat.
 */
internal class TabOsusumeActivityConsumer(
    private val fragment: TabOsusumeFragment,
    private val caseIndex: Int
) : Consumer<MainActivity> {
    override fun accept(activity: MainActivity) {
        when (caseIndex) {
            0 -> {
                val onButton = TabOsusumeEventCallback(fragment, 3)
                // The dismiss handler is attached before the sheet is made visible.
                val view = activity.pontaPointNotLinkedBottomSheetView
                view.onDismiss = PontaMultiActionHandler(2, onButton, view)
                view.visibility = View.VISIBLE
            }
            else -> {
                AnalyticsComponent.getInstance(activity).firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                    screenName = TabOsusumeFragment.SCREEN_NAME
                    eventCategory = "AIチャット"
                    eventLabel = "AIチャット_遷移"
                }
                activity.openAiChat()
            }
        }
    }
}
