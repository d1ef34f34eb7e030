/*
 * Runs one action on a MainActivity, chosen by kind, and casts payload to the type that action
 * expects. Kind 0 opens a scheme Uri, 1 shows gray overlays wired to a listener, 2 sets the
 * sidebar overlay listener, 3 starts login with a short URL, and any other kind shows the
 * maintenance view. A payload of the wrong type for its kind throws ClassCastException at the
 * cast.
 */
package com.lanretix.pass.launcher.activity

import android.net.Uri
import android.view.View
import androidx.core.util.Consumer
import com.lanretix.pass.launcher.x.Footer
import com.lanretix.pass.launcher.sidebar.SideBarView
import com.lanretix.smartpass.core.model.Maintenance

class MainActivityEventHandler(
        val payload: Any?,
        val kind: Int
) : Consumer<MainActivity> {
    override fun accept(t: MainActivity) {
        when (kind) {
            0 -> {
                val schemeUri = payload as Uri
                t.handleSchemeUri(schemeUri, false)
            }
            1 -> {
                // The footer overlay is always shown. Only one music overlay is also shown: the
                // picker overlay if the picker is visible, else the player overlay. The listeners
                // get indices 0, 1 and 2 so each overlay can be told apart.
                val listener = payload as MainActivity.OnOverGrayListener
                (t.footerComponent as Footer).tabOverGray.visibility = View.VISIBLE
                (t.footerComponent as Footer).tabOverGray.setOnClickListener(OverGrayClickListener(listener, 0))
                val mMusicPlayerPicker = t.musicPlayerPicker
                if (mMusicPlayerPicker != null && mMusicPlayerPicker.visibility == View.VISIBLE) {
                    t.musicPlayerPickerOverGray?.visibility = View.VISIBLE
                    t.musicPlayerPickerOverGray?.setOnClickListener(OverGrayClickListener(listener, 1))
                } else {
                    t.musicPlayerOverGray?.visibility = View.VISIBLE
                    t.musicPlayerOverGray?.setOnClickListener(OverGrayClickListener(listener, 2))
                }
            }
            2 -> {
                t.setSideBarOverGrayListener(payload as SideBarView.OnOverGrayListener?)
            }
            3 -> {
                val shortUrl = payload as String?
                t.launchLogin(null, shortUrl, null, false)
            }
            else -> {
                // Every kind outside 0 to 3 ends up here, so its payload must be a non-null
                // Maintenance.
                val maintenance = payload as Maintenance
                t.maintenanceComposeView.visibility = View.VISIBLE
                t.maintenanceComposeView.maintenance = maintenance
            }
        }
    }
}
