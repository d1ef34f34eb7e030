/*
 * A single-method callback, registered through PanelControl.setRecommendationListener, that
 * carries no event data.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

interface RecommendationEventListener {

    fun onRecommendationEvent()

}
