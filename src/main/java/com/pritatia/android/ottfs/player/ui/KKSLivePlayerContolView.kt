/*
 * Live variant of the player control view that hides the fast-forward button, rewind button and
 * time display.
 */
package com.pritatia.android.ottfs.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.lanretix.android.smartpass.R

class KKSLivePlayerContolView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr: Int = 0
): KKSPlayerControlView(context, attrs, defStyleAttr){
    /**
     * Runs after the superclass constructor. That constructor must already have inflated views
     * with these three ids, or findViewById returns null and setting visibility throws.
     */
    init {
        // Live playback has no seeking and no time info
        findViewById<ImageButton>(R.id.btn_fast_foward).visibility = View.GONE
        findViewById<ImageButton>(R.id.btn_rewind).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_time_info).visibility = View.GONE
    }
}
