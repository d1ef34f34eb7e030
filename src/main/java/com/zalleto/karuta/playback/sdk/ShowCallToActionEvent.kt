/*
 * Named array entry for the Show_CTA event, with id 16 and a single scene_type parameter taken
 * from sceneType.
 */
package com.zalleto.karuta.playback.sdk

import androidx.collection.arrayMapOf

class ShowCallToActionEvent(val sceneType: String) :
    NamedArrayEntry(
        16, "Show_CTA", arrayMapOf(
            "scene_type" to sceneType
        )
    ) {
    /**
     * Equality and hashCode depend only on sceneType, so two events with the same scene are equal
     * and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowCallToActionEvent) return false

        if (sceneType != other.sceneType) return false

        return true
    }

    override fun hashCode(): Int {
        return sceneType.hashCode()
    }

    override fun toString(): String {
        return "GoogleAnalyticsShowCallToActionEvent(sceneType=$sceneType)"
    }

}
