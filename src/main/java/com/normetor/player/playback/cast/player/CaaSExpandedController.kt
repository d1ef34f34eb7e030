/*
 * Adjusts the Cast framework's expanded controller screen: the background image is fitted inside
 * its view, and the menu gets a media route button. Both callbacks are final, so subclasses cannot
 * replace this setup.
 */
package com.normetor.player.playback.cast.player

import android.os.Bundle
import android.view.Menu
import android.widget.ImageView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * Expanded-controller
 */
open class CaaSExpandedController : ExpandedControllerActivity() {

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lookup runs after super.onCreate has set the layout; if the view is missing, nothing
        // changes.
        val backgroundImageView =
            findViewById<ImageView>(com.google.android.gms.cast.framework.R.id.background_image_view)
        backgroundImageView?.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    public final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(com.lanretix.android.smartpass.R.menu.expanded_controller, menu)
        CastButtonFactory.setUpMediaRouteButton(
            this,
            menu,
            com.lanretix.android.smartpass.R.id.media_route_menu_item
        )
        // Returning true makes the inflated menu show.
        return true
    }
}
