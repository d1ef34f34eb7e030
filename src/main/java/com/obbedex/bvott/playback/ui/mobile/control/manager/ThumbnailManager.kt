/*
 * Places a seek-preview thumbnail and its time label over the time bar. positionThumbnail centres
 * the thumbnail on a pixel offset along the bar, shifts it into the root view's coordinates,
 * clamps it inside the root view and lines the label up with it.
 */
package com.obbedex.bvott.playback.ui.mobile.control.manager

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarView
import com.obbedex.bvott.playback.ui.mobile.core.common.SeekBarTimeFormatHelper

class ThumbnailManager(
    val view: FrameLayout,
    val timeBar: TimeBarView,
    val timeFormatHelper: SeekBarTimeFormatHelper,
) {
    val thumbnailView: ImageView = view.findViewById<ImageView>(R.id.thumbnailView)!!
    val thumbnailTime: TextView = view.findViewById<TextView>(R.id.thumbnailTime)!!

    var ready = true

    fun positionThumbnail(progressX: Int) {
        val w = thumbnailView.width
        val parent = timeBar.parent
        // Only a LinearLayout parent's offset is added; any other parent counts as 0.
        val parentX = (parent as? LinearLayout)?.x ?: 0f
        val currentThumbnailX = progressX - (w / 2) + timeBar.x + parentX

        // Keep the thumbnail inside the root view's bounds
        thumbnailView.x = when {
            // Example: thumbnail width 100, bar x 20, parent x 0 and progressX 10 give 10 - 50 +
            // 20 = -20, so the thumbnail is pinned to 0.
            currentThumbnailX < 0f -> {
                0f
            }

            currentThumbnailX > (view.width - w) -> {
                (view.width - w).toFloat()
            }

            else -> {
                progressX + timeBar.x + parentX - (w / 2)
            }
        }

        thumbnailTime.x = thumbnailView.x
    }
}
