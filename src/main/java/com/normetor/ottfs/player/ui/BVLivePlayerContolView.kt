/*
 * Adapts the inherited player controls for live playback by hiding the fast-forward button, the
 * rewind button and the time info row.
 */
package com.normetor.ottfs.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.lanretix.android.smartpass.R

class BVLivePlayerContolView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BVPlayerControlView(context, attrs, defStyleAttr) {
    init {
        // Runs after the parent constructor has built its views, and !! throws if the inherited
        // layout lacks any of these ids.
        findViewById<ImageButton>(R.id.btn_fast_foward)!!.visibility = View.GONE
        findViewById<ImageButton>(R.id.btn_rewind)!!.visibility = View.GONE

        findViewById<LinearLayout>(R.id.layout_time_info)!!.visibility = View.GONE
    }
}
