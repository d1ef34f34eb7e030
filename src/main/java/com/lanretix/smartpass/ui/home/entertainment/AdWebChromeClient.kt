package com.lanretix.smartpass.ui.home.entertainment

import android.graphics.Bitmap
import android.webkit.WebChromeClient

internal class AdWebChromeClient : WebChromeClient() {
    // A 1x1 transparent bitmap replaces the default video poster.
    override fun getDefaultVideoPoster(): Bitmap {
        // A new bitmap is made per call, and its pixel starts transparent.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
}
