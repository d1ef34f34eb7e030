/*
 * Pads a WebViewFragment view by the system bar and display cutout insets, chosen by fragment mode
 * and the two apply flags.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class WebViewInsetsListener(
    private val fragment: WebViewFragment,
    private val applyTop: Boolean,
    private val applyBottom: Boolean
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Combines both inset types, so a notch taller than the status bar decides the top value.
        val systemBarInsets = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or
                WindowInsetsCompat.Type.displayCutout()
        )
        if (fragment.isMiniapp) {
            // Example: a 24 px top and a 48 px bottom with hideHeader false give padding (0, 0, 0,
            // 48).
            val top = if (fragment.hideHeader) systemBarInsets.top else 0
            val bottom = systemBarInsets.bottom
            v.setPadding(0, top, 0, bottom)
        } else if (applyTop) {
            v.setPadding(0, systemBarInsets.top, 0, systemBarInsets.bottom)
        } else if (applyBottom) {
            v.setPadding(0, 0, 0, systemBarInsets.bottom)
        } else {
            v.setPadding(0, 0, 0, 0)
        }
        // Returning CONSUMED stops child views from also applying these insets.
        return WindowInsetsCompat.CONSUMED
    }
}
