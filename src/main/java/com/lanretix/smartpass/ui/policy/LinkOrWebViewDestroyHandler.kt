package com.lanretix.smartpass.ui.policy

import android.webkit.WebView

// Does nothing with the clicked link.
internal val previewLinkHandler: (Link) -> Unit = {}

// Frees the policy WebView when it is released.
internal val policyLinkOrWebViewDestroyHandler: (WebView) -> Unit = { it.destroy() }
