/*
 * Builds the track selector for a player from these parameters. The adaptive factory receives the
 * parameters' internal controller, and the selector's defaults are replaced by one parameter set
 * that carries the preferred text language and tunneling flag and has no viewport limit.
 */
package com.pritatia.android.ottfs.player.extensions

import android.content.Context
import com.google.android.exoplayer.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer.trackselection.DefaultTrackSelector
import com.pritatia.android.ottfs.player.KKSPlayerParameters

fun KKSPlayerParameters.createTrackSelector(context: Context): DefaultTrackSelector {
    val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory()
    adaptiveTrackSelectionFactory.setTrackSelectionController(internalTrackSelectionController)
    val trackSelector = DefaultTrackSelector(context,
        adaptiveTrackSelectionFactory)
    val builder = DefaultTrackSelector.ParametersBuilder(context)
    // Without this call the selector may cap video resolution to the screen's viewport size.
    builder.clearViewportSizeConstraints()

    builder.setPreferredTextLanguage(preferredTextLanguage)
    builder.setTunnelingEnabled(tunnelPlaybackEnabled)
    // Applied once after construction, so these settings replace the selector's default
    // parameters.
    trackSelector.setParameters(builder.build())
    return trackSelector
}
