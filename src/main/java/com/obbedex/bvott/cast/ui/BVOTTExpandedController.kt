/*
 * Replaces the Cast framework's expanded controller behaviour in three ways: it fits the
 * background image, adds a cast route button to the options menu, and takes over two kinds of
 * control button slots. onCreate reads the castControlButtons array from the expanded controller
 * style. Each slot whose id is rewind-or-prev or forward-or-next is bound, through
 * uiMediaController, to a RewindPrevUIController or ForwardNextUIController. Those controllers
 * then receive media status updates for that slot's ImageView. All of this runs after
 * super.onCreate, because the slot views and uiMediaController exist only once it has returned.
 */
package com.obbedex.bvott.cast.ui

import android.os.Bundle
import android.view.Menu
import android.widget.ImageView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.core.common.KKLog
import com.google.android.gms.cast.framework.R as CastR

open class BVOTTExpandedController : ExpandedControllerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe call leaves the scale type untouched if the layout has no view with this id.
        val imageView = findViewById<ImageView>(CastR.id.background_image_view)
        imageView?.scaleType = ImageView.ScaleType.FIT_CENTER

        // Resolves the castControlButtons resource id from the theme's
        // castExpandedControllerStyle, falling back to the CastExpandedController style; -1 means
        // the attribute is not set.
        val (typedArrayAttributes, controlButtonAttrResId) =
            obtainStyledAttributes(
                null,
                CastR.styleable.CastExpandedController,
                CastR.attr.castExpandedControllerStyle,
                CastR.style.CastExpandedController
            ).let { array ->
                array to array.getResourceId(CastR.styleable.CastExpandedController_castControlButtons, -1)
                    .also {
                        // The styled array is recycled as soon as the id has been read, so nothing
                        // further is read from it.
                        array.recycle()
                    }
            }

        // With no configured button array there are no slots to match, so every button keeps the
        // framework's default binding.
        if (controlButtonAttrResId != -1) {
            val rewindPrevResId = R.id.bvott_cast_button_type_rewind_or_prev
            val forwardNextResId = R.id.bvott_cast_button_type_forward_or_next

            resources.obtainTypedArray(controlButtonAttrResId)?.run {

                // The position i in the resource array is the slot index that getButtonImageViewAt
                // uses, so the array order decides which view each controller gets. Ids other than
                // the two matched below are left to the framework.
                for (i in 0 until length()) {
                    when (getResourceId(i, -1)) {
                        rewindPrevResId -> bindRewindOrPrevButton(i)
                        forwardNextResId -> bindForwardOrNextButtons(i)
                    }
                }

                recycle()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.bvott_expanded_controller, menu)
        // Turns the media_route_menu_item entry into the cast route button; returning true makes
        // the menu show.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        return true
    }

    private fun bindRewindOrPrevButton(buttonIndex: Int) {
        KKLog.d(TAG, "bindRewindOrPrevButton: buttonIndex=$buttonIndex")
        val rewindImageView = getButtonImageViewAt(buttonIndex)
        uiMediaController.bindViewToUIController(
            rewindImageView,
            RewindPrevUIController(rewindImageView)
        )
    }

    private fun bindForwardOrNextButtons(buttonIndex: Int) {
        KKLog.d(TAG, "bindForwardOrNextButtons: buttonIndex=$buttonIndex")
        val forwardImageView = getButtonImageViewAt(buttonIndex)
        uiMediaController.bindViewToUIController(
            forwardImageView,
            ForwardNextUIController(forwardImageView)
        )
    }

    companion object {
        private const val TAG = "BVOTTExpandedController"
    }
}
