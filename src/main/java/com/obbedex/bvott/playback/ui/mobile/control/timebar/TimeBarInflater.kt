/*
 * Builds the ExoTimeBarView that the time bar code uses, from the Context it is given.
 */
package com.obbedex.bvott.playback.ui.mobile.control.timebar

import android.content.Context
import com.zalleto.smartpass.player.ui.ExoTimeBarView

interface TimeBarInflater {
    fun inflate(context: Context): ExoTimeBarView
}
