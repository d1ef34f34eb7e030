/*
 * Fills analytics parameters or an accessibility description from the single string action, chosen
 * by kind. Kinds 0 to 2 pass action to ModeDispatcher.setScreenNameParam and then write fixed
 * category, action or label texts. Kind 3 and every other unmatched kind make action the content
 * description. PontaCardViewModelAction runs kinds 1 and 2 with the view model's screen name
 * inside a Tap event send.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.lanretix.android.lola.client.oidc.ModeDispatcher
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

class PontaCardSemanticsAction(
    val action: String,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val analyticsEventParams = p1 as FirebaseAnalyticsEventParams
            // The two middle arguments are the literal texts $screenName and $this$send, because
            // each ${'$'} yields a plain dollar sign rather than starting a template.
            ModeDispatcher.setScreenNameParam(
                action,
                "${'$'}screenName",
                "${'$'}this${'$'}send",
                action,
                analyticsEventParams,
            )
            // Kind 0 writes eventAction and eventLabel but leaves eventCategory as it was.
            analyticsEventParams.eventAction = "\u672c\u4eba\u78ba\u8a8d\u30e1\u30c3\u30bb\u30fc\u30b8_\u62bc\u4e0b"
            analyticsEventParams.eventLabel = "\u672c\u4eba\u78ba\u8a8d\u30e1\u30c3\u30bb\u30fc\u30b8\u3092\u958b\u304f"
            Unit
        }
        1 -> {
            val analyticsEventParams2 = p1 as FirebaseAnalyticsEventParams
            ModeDispatcher.setScreenNameParam(
                action,
                "${'$'}screenName",
                "${'$'}this${'$'}send",
                action,
                analyticsEventParams2,
            )
            // Kinds 1 and 2 share this eventCategory and differ only in eventLabel, and neither
            // one sets eventAction.
            analyticsEventParams2.eventCategory = "Ponta\u30d0\u30fc\u30b3\u30fc\u30c9\u30c0\u30a4\u30a2\u30ed\u30b0"
            analyticsEventParams2.eventLabel = "\u9589\u3058\u308b"
            Unit
        }
        2 -> {
            val analyticsEventParams3 = p1 as FirebaseAnalyticsEventParams
            ModeDispatcher.setScreenNameParam(
                action,
                "${'$'}screenName",
                "${'$'}this${'$'}send",
                action,
                analyticsEventParams3,
            )
            analyticsEventParams3.eventCategory = "Ponta\u30d0\u30fc\u30b3\u30fc\u30c9\u30c0\u30a4\u30a2\u30ed\u30b0"
            analyticsEventParams3.eventLabel = "auPAY\u3092\u958b\u304f"
            Unit
        }
        3 -> {
            // In every branch, an argument of the wrong type throws ClassCastException at the
            // first cast.
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.contentDescription = action
            Unit
        }
        else -> {
            // Kind 3 and the else branch give the same result.
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.contentDescription = action
            Unit
        }
    }
}
