/*
 * Fills Firebase analytics event params for the my-page card bubble A/B test, and an instance is
 * itself the function applied to those params. The action is built by buildLogLabel from
 * bubbleIndex, variantIndex and enabled, while label and category are read from manager on every
 * call.
 */
package com.lanretix.smartpass.abtesting

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

class AbTestEventHandler(
    val manager: MyPageCardBubbleAbTestManager,
    val enabled: Boolean,
    val bubbleIndex: Int,
    val variantIndex: Int,
    val kind: Int,
) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(params: FirebaseAnalyticsEventParams) {
        // Kind 0 and every other kind write the same three fields from the same sources.
        when (kind) {
            // impression
            0 -> {
                params.eventAction = MyPageCardBubbleAbTestManager.buildLogLabel(
                    this@AbTestEventHandler.bubbleIndex,
                    this@AbTestEventHandler.variantIndex,
                    this@AbTestEventHandler.enabled
                )
                params.eventLabel = manager.eventLabel
                params.eventCategory = manager.eventCategory
            }
            // tap
            else -> {
                params.eventAction = MyPageCardBubbleAbTestManager.buildLogLabel(
                    this@AbTestEventHandler.bubbleIndex,
                    this@AbTestEventHandler.variantIndex,
                    this@AbTestEventHandler.enabled
                )
                params.eventLabel = manager.eventLabel
                params.eventCategory = manager.eventCategory
            }
        }
    }
}
