// Stand-in for Google Cast (play-services-cast-framework, not served): binds a media route button
// to the Cast route selector. No route is ever available here, so the button stays as it is.
package com.google.android.gms.cast.framework

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import androidx.mediarouter.app.MediaRouteButton

object CastButtonFactory {
    @JvmStatic
    fun setUpMediaRouteButton(context: Context, button: MediaRouteButton) {
        CastContext.getSharedInstance(context)
    }

    @JvmStatic
    fun setUpMediaRouteButton(context: Context, menu: Menu, menuResourceId: Int): MenuItem {
        val item = menu.findItem(menuResourceId)
            ?: throw IllegalArgumentException("menu doesn't contain a menu item whose ID is $menuResourceId.")
        CastContext.getSharedInstance(context)
        return item
    }
}
