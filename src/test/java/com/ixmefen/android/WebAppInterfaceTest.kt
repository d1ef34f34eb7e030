package com.ixmefen.android

import android.app.Activity
import android.webkit.WebView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The interface a web page calls for the session information: the reply it gets. */
@RunWith(RobolectricTestRunner::class)
class WebAppInterfaceTest {

    @Test
    fun aRefusedPageGetsTheEmptyReply() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity).also { activity.setContentView(it) }
        // A page outside the sharing domains is refused and answered at once.
        WebAppInterface(null, webView).requestSessionInformation("https://example.com/", "c", "w-1", true)
        ShadowLooper.idleMainLooper()
        val script = shadowOf(webView).lastEvaluatedJavascript.orEmpty()
        assertTrue(script, script.contains("onInitialSessionInformationResponse(''") && script.endsWith("','w-1');}"))
    }
}
