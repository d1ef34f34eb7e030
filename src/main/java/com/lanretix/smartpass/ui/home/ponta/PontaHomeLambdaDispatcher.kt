/*
 * Gathers many one-argument callbacks under one class, chosen by kind. Kind 1 configures a
 * kotlinx.serialization JsonBuilder, and kinds 4 to 6 fill Firebase event parameters with fixed
 * texts. Kinds 16 and 28 set a fixed content description. Every other kind either hides a
 * semantics node from accessibility or only casts its argument and returns Unit.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.hideFromAccessibility
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.HomeTitleSettings
import kotlinx.serialization.json.JsonBuilder

class PontaHomeLambdaDispatcher(val kind: Int) : Function1<Any?, Any?> {
    /**
     * kind is fixed at construction, so one instance runs the same branch on every call.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Kinds 0, 2, 3, 7, 8, 14, 20 and 21 have no effect beyond the cast: a null or
            // wrong-typed argument throws, and anything else just returns Unit.
            p1 as Boolean
            Unit
        }
        1 -> {
            val builder = p1 as JsonBuilder
            // Setting encodeDefaults to false leaves properties that equal their default values
            // out of the encoded JSON.
            builder.encodeDefaults = false
            // ignoreUnknownKeys lets decoding skip JSON keys that match no property, instead of
            // throwing.
            builder.ignoreUnknownKeys = true
            // Setting explicitNulls to false omits null-valued properties from the encoded output.
            builder.explicitNulls = false
            Unit
        }
        2 -> {
            p1 as String
            Unit
        }
        3 -> {
            p1 as String
            Unit
        }
        4 -> {
            // Kinds 4, 5 and 6 write the same screenName and eventCategory and differ only in
            // eventLabel; eventAction and every other field stay as the caller left them.
            val params = p1 as FirebaseAnalyticsEventParams
            params.screenName = "\u30db\u30fc\u30e0"
            params.eventCategory = "\u30dc\u30c8\u30e0\u30a2\u30c3\u30d7\u30b7\u30fc\u30c8"
            params.eventLabel = "Ponta\u30ab\u30fc\u30c9\u672a\u9023\u643a"
            Unit
        }
        5 -> {
            val params = p1 as FirebaseAnalyticsEventParams
            params.screenName = "\u30db\u30fc\u30e0"
            params.eventCategory = "\u30dc\u30c8\u30e0\u30a2\u30c3\u30d7\u30b7\u30fc\u30c8"
            params.eventLabel = "Ponta\u30ab\u30fc\u30c9\u9023\u643a"
            Unit
        }
        6 -> {
            val params = p1 as FirebaseAnalyticsEventParams
            params.screenName = "\u30db\u30fc\u30e0"
            params.eventCategory = "\u30dc\u30c8\u30e0\u30a2\u30c3\u30d7\u30b7\u30fc\u30c8"
            params.eventLabel = "\u9589\u3058\u308b\uff08Ponta\u30ab\u30fc\u30c9\u9023\u643a\uff09"
            Unit
        }
        7 -> {
            p1 as Boolean
            Unit
        }
        8 -> {
            val frame = p1 as HomeTitleSettings.FrameData
            Unit
        }
        9 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            // Kinds 9 to 13, 15, 17 to 19 and 22 to 27 all share this hiding behaviour with the
            // else branch.
            receiver.hideFromAccessibility()
            Unit
        }
        10 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        11 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        12 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        13 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        14 -> {
            val frame = p1 as HomeTitleSettings.FrameData
            Unit
        }
        15 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        16 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            // Kinds 16 and 28 are the only branches that give the node text for accessibility, and
            // both use the same fixed description.
            receiver.contentDescription = "Ponta\u30d0\u30fc\u30b3\u30fc\u30c9\u8868\u793a"
            Unit
        }
        17 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        18 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        19 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        20 -> {
            val frame = p1 as HomeTitleSettings.FrameData
            Unit
        }
        21 -> {
            val frame = p1 as HomeTitleSettings.FrameData
            Unit
        }
        22 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        23 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        24 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        25 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        26 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        27 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
        28 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.contentDescription = "Ponta\u30d0\u30fc\u30b3\u30fc\u30c9\u8868\u793a"
            Unit
        }
        else -> {
            // Any unmatched kind, such as 29 or -1, ends up here, so it needs a
            // SemanticsPropertyReceiver argument or the cast throws ClassCastException.
            val receiver = p1 as SemanticsPropertyReceiver
            receiver.hideFromAccessibility()
            Unit
        }
    }
}
