/*
 * Builds a call-to-action click analytics event for the "Ads" scene, using the advertisement's CTA
 * URL, and sends it through the activity's media session dispatcher.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

class AdsEventLambda(private val activity: PlayerDetailActivity, private val metadata: BaseRepository): () -> Unit {
    override fun invoke() {
        (activity.mediaSession.value as EventDispatcher).dispatch(
            GoogleAnalyticsClickCallToActionEvent(sceneType = "Ads", targetUrl = (metadata as AdvertisementMetadata).ctaUrl)
        )
    }
}
