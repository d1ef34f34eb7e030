/*
 * Checks how app links are turned into screens: DefaultAppSchemeParser maps a smps-app URI by its
 * host to a SmartpassAppScheme or to null, and HttpsScheme.parse reads the tb, spia_so and
 * miniapp_view query options from an https link. Both tests share one parser, and the class rule
 * runs once around the whole class.
 */
package com.lanretix.smartpass.appscheme

import android.net.Uri
import com.lanretix.pass.launcher.StandInRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules of the app's link parsing: smps-app hosts and the https link options. */
@RunWith(RobolectricTestRunner::class)
class DefaultAppSchemeParserTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule()
    }

    private val parser = DefaultAppSchemeParser()

    @Test
    fun smpsAppLinks() {
        assertEquals(SmartpassAppScheme.SettingsScheme, parser.parse(Uri.parse("smps-app://settings")))
        assertEquals(SmartpassAppScheme.OsusumeScheme, parser.parse(Uri.parse("smps-app://top")))
        assertEquals(
            SmartpassAppScheme.WebViewScheme("https://shop.example/a?b=1", SmartpassAppScheme.WebViewScheme.TargetTab.Search),
            parser.parse(Uri.parse("smps-app://webview?url=https%3A%2F%2Fshop.example%2Fa%3Fb%3D1&tab=2")),
        )
        // A web view link without its url, an unknown host or another scheme is no app link.
        assertNull(parser.parse(Uri.parse("smps-app://webview?tab=2")))
        assertNull(parser.parse(Uri.parse("smps-app://nothing")))
        assertNull(parser.parse(Uri.parse("https://settings")))
    }

    @Test
    fun httpsLinkOptions() {
        // tb=external asks for the browser, and the option itself is dropped while the other
        // parameters stay, so ?tb=external&a=1 leaves ?a=1.
        val external = HttpsScheme.parse(Uri.parse("https://shop.example/a?tb=external&a=1"))!!
        assertEquals(HttpsScheme.Target.Browser, external.target)
        assertEquals("https://shop.example/a?a=1", external.uri.toString())
        // A spia_so parameter on its own also sends the link to the browser.
        assertEquals(HttpsScheme.Target.Browser, HttpsScheme.parse(Uri.parse("https://shop.example/?spia_so=7"))!!.target)

        // On a mini app link the tb option is dropped without setting a target; miniapp_view=1
        // marks a mini app and miniapp_view=0 does not.
        val miniApp = HttpsScheme.parse(Uri.parse("https://mini.example/?miniapp_view=1&tb=chrometab"))!!
        assertNull(miniApp.target)
        assertTrue(miniApp.miniApp)
        assertEquals("https://mini.example/?miniapp_view=1", miniApp.uri.toString())
        assertFalse(HttpsScheme.parse(Uri.parse("https://mini.example/?miniapp_view=0"))!!.miniApp)

        // A link whose scheme is not https gives null.
        assertNull(HttpsScheme.parse(Uri.parse("smps-app://top")))
    }
}
