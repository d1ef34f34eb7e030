/*
 * Click-to-action analytics event that hands NamedArrayEntry the fixed number 16, the name
 * Select_SpM and a two-entry map holding scene_type and target_url.
 */
package com.zalleto.karuta.playback.sdk

import androidx.collection.arrayMapOf

class GoogleAnalyticsClickCallToActionEvent(
    val sceneType: String,
    val targetUrl: String
) : NamedArrayEntry(16, "Select_SpM", arrayMapOf("scene_type" to sceneType, "target_url" to targetUrl)) {

    /**
     * Equality and hashCode look only at sceneType and targetUrl, not at any state held by
     * NamedArrayEntry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoogleAnalyticsClickCallToActionEvent) return false
        val otherEvent = other as GoogleAnalyticsClickCallToActionEvent
        if (sceneType != otherEvent.sceneType) return false
        if (targetUrl != otherEvent.targetUrl) return false
        return true
    }

    override fun hashCode(): Int {
        var result = sceneType.hashCode()
        result = 31 * result + targetUrl.hashCode()
        return result
    }

    override fun toString(): String = "GoogleAnalyticsClickCallToActionEvent(sceneType=$sceneType, targetUrl=$targetUrl)"
}
