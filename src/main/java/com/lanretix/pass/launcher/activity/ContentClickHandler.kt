/*
 * Handles a tap on one content item in a recommendation frame. It counts the click on the frame,
 * then logs a coupon-tap analytics event that describes the item and its position. Only after both
 * does it pass the item to the supplied callback; ToListener can serve as that callback by
 * forwarding to an OnItemClickListener.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.osusume.OnItemClickListener
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

class ContentClickHandler(
    private val viewModel: TabOsusumeViewModel,
    private val frameState: TabOsusumeViewModel.RecommendationFrameState.Success,
    private val onContentClick: (Content) -> Unit
) : (IndexedValue<Content>) -> Unit {

    override fun invoke(indexedContent: IndexedValue<Content>) {
        val (index, content) = indexedContent

        viewModel.incrementFrameClickCount(frameState.frameData)

        viewModel.recommendationAnalytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.OtokuCouponTap) {
            screenName = "ホーム"
            eventCategory = frameState.frameData.frameKey
            eventLabel = content.title
            contentId = content.id.toString()
            contentLabel = content.title
            // The index is zero-based but the logged order is one-based, so the first item (index
            // 0) is logged as "1".
            contentOrder = (index + 1).toString()
            // Items with linkOutside set are logged as "ext", and all others as "int".
            intOrExt = if (content.linkOutside) "ext" else "int"
            brandId = content.brandId
        }
        // The callback runs only after the click count and the event have been recorded.
        onContentClick(content)
    }

    /** Forwards a tapped content item to the home list's listener. */
    class ToListener(private val target: OnItemClickListener) : (Content) -> Unit {
        override fun invoke(content: Content) {
            return target.onContentClick(content)
        }
    }
}
