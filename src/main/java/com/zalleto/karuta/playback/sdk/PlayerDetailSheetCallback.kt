/*
 * Ties the bottom sheet header's vertical offset to the sheet's movement. While the sheet slides,
 * the offset follows the status bar height. When the sheet expands or collapses, the offset snaps
 * to full or zero. A disabled sheet is sent back to collapsed as soon as a drag starts.
 */
package com.zalleto.karuta.playback.sdk

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zalleto.karuta.playback.ui.playerdetail.ViewCustomPlayerDetail

class PlayerDetailSheetCallback : BottomSheetBehavior.BottomSheetCallback {

    private val detailView: ViewCustomPlayerDetail

    constructor(view: ViewCustomPlayerDetail) : super() {
        this.detailView = view
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        val view = detailView
        // Example: a status bar of 72 px at offset 0.5 gives 36f. The value is cut to a whole
        // pixel, and the setter is skipped when the value would not change.
        val newTranslationY = (view.statusBarHeight * slideOffset).toInt().toFloat()
        if (newTranslationY == view.binding.standardBottomSheetHeader.getTranslationY()) return
        view.binding.standardBottomSheetHeader.setTranslationY(newTranslationY)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val isEnabled = bottomSheet.isEnabled
        val view = detailView
        if (!isEnabled && newState == 1) {
            view.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        when (newState) {
            3 -> view.binding.standardBottomSheetHeader.setTranslationY(view.statusBarHeight.toFloat())
            4 -> view.binding.standardBottomSheetHeader.setTranslationY(0.0f)
            else -> return
        }
    }
}
