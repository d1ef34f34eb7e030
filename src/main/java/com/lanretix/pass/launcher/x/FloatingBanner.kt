/*
 * Shows or hides a floating banner, with its image and logo, in MainActivity. bind looks up the
 * three views and shows the banner only when the jack component has one, the user has not closed
 * it for its start date, and today's Tokyo date has reached that start date. Every other path, and
 * the image load's other callback, calls hideViews.
 */
package com.lanretix.pass.launcher.x

import android.view.View
import android.widget.ImageView
import com.lanretix.pass.launcher.R
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.x.any.http.CoilUtil
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.smartpass.preferences.AppPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FloatingBanner : FloatingBannerComponent {
    var bannerView: View? = null
    var bannerImage: ImageView? = null
    var logoImage: ImageView? = null

    val enabled = true
    val analytics = Analytics()

    class Analytics {
        val tracker = Ct()

        class Ct
    }

    /**
     * Hides the container, the image and the logo.
     */
    fun hideViews() {
        bannerImage?.visibility = View.GONE
        bannerView?.visibility = View.GONE
        bannerImage?.visibility = View.GONE
        logoImage?.visibility = View.GONE
        bannerImage?.visibility = View.GONE
        logoImage?.visibility = View.GONE
    }
    fun bind(activity: MainActivity, jackComponent: JackComponent, appPrefs: AppPreferences) {
        bannerView = activity.findViewById<View>(R.id.floatingBannerContainer)
        bannerImage = activity.findViewById<ImageView>(R.id.floatingBannerImage)
        logoImage = activity.findViewById<ImageView>(R.id.floatingBannerLogo)

        val jackBanner = jackComponent.floatingBannerComponent

        if (jackBanner != null && this.enabled) {
            val banner = jackBanner.floatingBanner
            // startDate doubles as the banner's id: it is compared with the closed date and, as a
            // yyyyMMdd number, with today.
            val id = banner.startDate

            val closedDate = appPrefs.getClosedFloatingBannerDate()
            // A negative stored value, or one stored for a different start date, lets the banner
            // show again.
            if (closedDate < 0 || id != closedDate) {
                val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
                dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"))
                val today = dateFormat.format(Date())
                // Both sides are yyyyMMdd integers, so numeric order matches date order.
                if (today.toInt() >= id) {
                    val darkMode = AppRepository.isDarkMode
                    // The image URL is chosen for the current dark mode setting.
                    val res = banner.imageUrl.select(darkMode)
                    CoilUtil.loadImage(
                        activity, res,
                        { drawable ->
                            bannerImage?.setImageDrawable(drawable)
                            bannerView?.visibility = View.VISIBLE
                            bannerImage?.visibility = View.VISIBLE
                            logoImage?.visibility = View.VISIBLE
                        },
                        { hideViews() }
                    )
                    // Returning skips the hideViews call below, so the views change only when a
                    // load callback runs.
                    return
                }
            }
        }
        hideViews()
    }
}
