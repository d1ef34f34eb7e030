package com.lanretix.smartpass.ui.ai

import android.view.View
import com.lanretix.pass.launcher.activity.InnerWebView

// Calls onScrollEnd once the web view can no longer scroll down.
class ScrollEndListener(
    val webView: InnerWebView,
    val onScrollEnd: () -> Unit,
) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val webView = webView
        // Direction 1 is downward. This fires on every scroll event at the bottom, so onScrollEnd
        // can run more than once.
        if (!webView.canScrollVertically(1)) {
            onScrollEnd()
        }
    }
}
