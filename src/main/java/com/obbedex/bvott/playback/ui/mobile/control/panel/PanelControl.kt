/*
 * Declares the contract for a mobile playback control panel. It combines the controller, error,
 * end-roll and op-skip UI interfaces with panel-specific members. Implementations expose their
 * root ViewGroup and current visibility, and they take listeners and configuration through
 * setters.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import android.view.View
import android.view.ViewGroup
import com.obbedex.bvott.playback.ui.mobile.CustomControllerUI
import com.obbedex.bvott.playback.ui.mobile.CustomEndRollUI
import com.obbedex.bvott.playback.ui.mobile.CustomErrorUI
import com.obbedex.bvott.playback.ui.mobile.CustomOpSkipUI
import com.obbedex.bvott.playback.ui.mobile.core.model.BrandIconShowMode

interface PanelControl : CustomControllerUI, CustomErrorUI, CustomEndRollUI, CustomOpSkipUI{

    val view : ViewGroup

    val isPanelVisible : Boolean


    /**
     * Takes the requested visibility and a force-hidden flag in one call; setForceHidden changes
     * only that flag.
     */
    fun setPanelVisibility(isVisible : Boolean, isForceHidden : Boolean)

    fun setOnPlayerBinderReadyListener(l: OnPlayerBinderReadyListener)

    fun setForceHidden(hide : Boolean)

    fun setupTopOptionsMenu(views : List<View>)

    fun setBrandIconShowMode(mode : BrandIconShowMode)

    /**
     * The nullable parameter lets callers pass null.
     */
    fun setRecommendationListener(l: RecommendationEventListener?)

    companion object

}
