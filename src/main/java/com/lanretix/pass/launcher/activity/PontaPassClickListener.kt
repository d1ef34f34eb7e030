/*
 * Sends a text-link analytics label and then opens the entertainment page, for both action values.
 */
package com.lanretix.pass.launcher.activity

import android.view.View

class PontaPassClickListener(private val fragment: TabFavoriteFragmentOld, private val clickAction: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 0 picks the video label; any other value picks the music label, and the navigation is
        // the same either way.
        when (clickAction) {
            0 -> {
                fragment.analytics.tap.sendTextLinkTap(fragment.context, "Pontaパスで映像見放題を楽しむ", null)
                fragment.openEntertainmentPage()
            }
            else -> {
                fragment.analytics.tap.sendTextLinkTap(fragment.context, "Pontaパスで音楽聴き放題を楽しむ", null)
                fragment.openEntertainmentPage()
            }
        }
    }
}
