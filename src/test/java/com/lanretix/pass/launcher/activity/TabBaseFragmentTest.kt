package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.MiniAppRedirect
import com.lanretix.smartpass.core.model.MiniAppRedirectRequestInfo
import com.lanretix.smartpass.ui.settings.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The in-app URL router of the tab screens (openUrl) and the mini-app redirect lookup it uses. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TabBaseFragmentTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule()
    }

    @After
    fun settle() = LaunchDriver.settle()

    private fun startHome(): Pair<MainActivity, TabBaseFragment> {
        val main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        LaunchDriver.idle()
        return main to main.getCurrentTabFragment()!!.findChildFragment() as TabBaseFragment
    }

    @Test
    fun openUrlRoutes() {
        val (main, home) = startHome()

        // No URL: nothing opens.
        assertFalse(home.openUrl(""))

        // An app link goes to the screen it names.
        assertFalse(home.openUrl("smps-app://settings"))
        LaunchDriver.idle()
        assertEquals(SettingsActivity::class.java.name, shadowOf(LaunchDriver.app).nextStartedActivity.component?.className)

        // A web page no tab or content claims opens in the tab's web view.
        assertTrue(home.openUrl("https://shop.example/item?id=1"))
        LaunchDriver.idle()
        val web = main.getCurrentTabFragment()!!.findChildFragment()
        assertTrue(web is WebViewFragment)
        assertEquals("https://shop.example/item?id=1", web!!.requireArguments().getString("extra_url"))
    }

    @Test
    fun miniAppRedirectLookup() {
        val (main, home) = startHome()
        standIn.serve("shell/miniapp")
        val base = standIn.server.baseUrl
        var redirect: MiniAppRedirect? = null
        var error: SmartpassApiException? = null

        home.miniAppRedirectHelper.getMiniAppRedirect(
            main, MiniAppRedirectRequestInfo(base + "miniapp/redirect", "coupon", "top", null), { redirect = it }, { error = it },
        )
        LaunchDriver.waitFor { redirect ?: error }
        assertEquals("https://mini.example/app/top?sso=1", redirect?.redirectUrl)
        val sent = standIn.server.requests.last { it.requestUrl?.encodedPath == "/miniapp/redirect" }.requestUrl!!
        assertEquals("coupon", sent.queryParameter("service"))
        assertEquals("top", sent.queryParameter("miniapp_forcepage"))

        // No redirect from the server: the lookup fails with its status.
        redirect = null
        home.miniAppRedirectHelper.getMiniAppRedirect(
            main, MiniAppRedirectRequestInfo(base + "miniapp/none", "coupon", null, null), { redirect = it }, { error = it },
        )
        LaunchDriver.waitFor { redirect ?: error }
        assertEquals(404, (error as SmartpassApiException.InvalidStatus).code)
    }
}
