package com.lanretix.pass.launcher.activity

import android.view.View
import androidx.core.util.Consumer
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.ai.AiChatMultiLambda
import com.lanretix.smartpass.ui.home.ponta.PontaMultiActionHandler

/**
 * accept casts its argument to MainActivity, so any other activity type throws ClassCastException.
 */
internal class TabOsusumeActivityConsumer(
    private val fragment: TabOsusumeFragment,
    private val caseIndex: Int
) : Consumer<Any> {
    override fun accept(activity: Any) {
        @Suppress("LongMethod", "CyclomaticComplexMethod")
        activity as MainActivity
        when (caseIndex) {
            0 -> {
                val onClickAd = TabOsusumeEventCallback(
                    fragment,
                    3
                )

                // The dismiss handler is attached before the sheet is made visible.
                val view = activity.pontaPointNotLinkedBottomSheetView
                view.onDismiss = PontaMultiActionHandler(
                    2,
                    onClickAd,
                    view
                )
                view.visibility = View.VISIBLE
            }

            else -> {
                // The AI chat tap is logged before the chat is opened.
                fragment.aiChatAnalytics.firebaseEvent.send(
                    FirebaseAnalyticsCustomEvent.Tap,
                    AiChatMultiLambda(6)
                )
                activity.openAiChat()
            }
        }
    }
}
