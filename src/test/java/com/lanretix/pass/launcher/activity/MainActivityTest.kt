package com.lanretix.pass.launcher.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.drawerlayout.widget.DrawerLayout
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.ui.settings.SettingsActivity
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.testing.ComposeTree
import com.lanretix.testing.SignedIn
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The main shell: footer tabs, side drawer, deep links from the launcher, the login timeout on return. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    companion object {
        /** ttls.login = 1 s: the login expires one second after the app went to the background. */
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("shell/session")
    }

    @After
    fun settle() = LaunchDriver.settle()

    private fun startMain(link: String? = null): MainActivity {
        val main = LaunchDriver.follow(LaunchDriver.launch { link?.let { data = Uri.parse(it) } }, MainActivity::class.java)
        LaunchDriver.idle()
        return main
    }

    @Test
    fun footerTabsAndDrawer() {
        val main = startMain()
        assertEquals("MENU_ID_TOP", main.currentTab?.tag)

        main.requireViewById<View>(R.id.footer_search).performClick()
        LaunchDriver.idle()
        assertEquals("MENU_ID_SEARCH", main.currentTab?.tag)

        main.toggleSideBar()
        val drawer = main.requireViewById<DrawerLayout>(R.id.layout_drawer)
        // The drawer slides in as frames are drawn.
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        LaunchDriver.waitFor {
            main.window.decorView.draw(frame)
            drawer.isDrawerOpen(main.requireViewById(R.id.side_bar)).takeIf { it }
        }
    }

    /**
     * Back on the category list, opened from the home, goes back to the home tab. Signed in, with
     * the data's Jack theme (a footer centre image), the footer update on the way back shows the
     * centre image.
     */
    @Test
    fun backOnCategoryListReturnsToHome() {
        standIn.serve("shell/jack")
        try {
            val main = startMain()
            SignedIn.premium(LaunchDriver.app)
            main.openTab("MENU_ID_CATEGORY_LIST", false)
            LaunchDriver.idle()
            assertEquals("MENU_ID_CATEGORY_LIST", main.currentTab?.tag)

            main.onBackPressedDispatcher.onBackPressed()
            LaunchDriver.idle()
            assertEquals("MENU_ID_TOP", main.currentTab?.tag)
            val center = main.requireViewById<ImageView>(R.id.center_footer)
            LaunchDriver.waitFor { center.takeIf { it.isShown && it.drawable != null } }
        } finally {
            AppRepository.setLoginData(LaunchDriver.app, LoginStatus.Logout)
            standIn.serve("shell/session")
        }
    }

    /**
     * With the launch data the home's first frame (the global navigation) and the footer are on the
     * screen; scrolled down to the Ponta frame (the feed's fourth item), its pills and boost error row
     * (the data's banner host is unreachable) draw their labels; a second tap on the home tab brings
     * the list back to its top.
     */
    @Test
    fun homeFeedOnScreenAndSecondTapScrollsToTop() {
        standIn.serve("launch")
        try {
            val main = startMain()
            val footer = main.requireViewById<View>(R.id.footer)
            val footerTop = IntArray(2).also { footer.getLocationInWindow(it) }[1]
            assertTrue(footer.height > 0 && footerTop + footer.height <= main.window.decorView.height)
            val navigation = LaunchDriver.waitFor { shownNode("Coupons") }
            assertTrue("${navigation.boundsInWindow} above $footerTop",
                navigation.boundsInWindow.top >= 0 && navigation.boundsInWindow.bottom <= footerTop)

            scrollToPontaFrame(navigation)
            LaunchDriver.waitFor { (shownNode("Coupons") == null).takeIf { it } }
            val labels = listOf("Pontaカード", "au PAY", "読み込めませんでした").map { label ->
                LaunchDriver.waitFor { shownNode(label)?.boundsInWindow?.takeIf { it.height > 0 } }
            }
            val shot = Bitmap.createBitmap(main.window.decorView.width, main.window.decorView.height, Bitmap.Config.ARGB_8888)
            main.window.decorView.draw(Canvas(shot))
            // A label drawn shows dark text pixels within its pill.
            for (b in labels) {
                val dark = (b.left.toInt() until b.right.toInt()).sumOf { x -> (b.top.toInt() until b.bottom.toInt()).count { y -> Color.luminance(shot.getPixel(x, y)) < 0.1f } }
                assertTrue("$dark dark pixels in $b", dark > 20)
            }
            main.requireViewById<View>(R.id.footer_top).performClick()
            LaunchDriver.waitFor { shownNode("Coupons")?.takeIf { it.boundsInWindow.top >= 0 } }
        } finally {
            standIn.serve("shell/session")
        }
    }

    /**
     * Signed in on the main screen, the user pulls the home to reload it. Linked (the launch data),
     * the Ponta frame shows the points and no sheet. Not linked (ponta_relation false), a tap on the
     * card pill shows the "Ponta IDを連携しよう" sheet in a window of its own; 閉じる removes that
     * window; shown again, "Ponta IDを作成・連携する" opens the linking page in the web view.
     */
    @Test
    fun pontaNotLinkedSheetClosesAndOpensLinking() {
        standIn.serve("launch")
        try {
            val main = startMain()
            val windows = ComposeTree.windowViews().size
            val home = main.getCurrentTabFragment()!!.findChildFragment() as TabOsusumeFragment
            SignedIn.premium(LaunchDriver.app)
            home.reload()
            scrollToPontaFrame(LaunchDriver.waitFor { shownNode("Coupons") })
            LaunchDriver.waitFor { described("1,500 ポイント") }
            assertTrue(!main.pontaPointNotLinkedBottomSheetView.visible && shownNode("Ponta IDを連携しよう") == null && ComposeTree.windowViews().size == windows)

            standIn.server.answer("v1/check-ponta-barcode") { MockResponse().setBody("""{"ponta_relation": false, "is_barcode_display": true}""") }
            home.reload()
            // The card pill of a Ponta ID not linked carries an arrow.
            LaunchDriver.waitFor { described("arrow icon") }
            ComposeTree.click("arrow icon")
            LaunchDriver.waitFor { shownNode("Ponta IDを連携しよう")?.takeIf { ComposeTree.windowViews().size == windows + 1 } }
            ComposeTree.click("閉じる")
            LaunchDriver.waitFor { (ComposeTree.windowViews().size == windows && !main.pontaPointNotLinkedBottomSheetView.visible).takeIf { it } }

            ComposeTree.click("arrow icon")
            LaunchDriver.waitFor { shownNode("Ponta IDを作成・連携する") }
            ComposeTree.click("Ponta IDを作成・連携する")
            LaunchDriver.waitFor { (main.getCurrentTabFragment()!!.findChildFragment() as? WebViewFragment)?.requireArguments()?.getString("extra_url")?.takeIf { it.startsWith("https://points.example/connect") } }
            assertEquals(windows, ComposeTree.windowViews().size)
        } finally {
            AppRepository.setLoginData(LaunchDriver.app, LoginStatus.Logout)
            standIn.serve("shell/session")
        }
    }

    /** The home's frames come in as their data loads: scrolls once the Ponta frame (index 3) is in the list. */
    private fun scrollToPontaFrame(navigation: SemanticsNode) {
        val list = generateSequence(navigation) { it.parent }.first { SemanticsActions.ScrollToIndex in it.config }
        LaunchDriver.waitFor { runCatching { list.config[SemanticsActions.ScrollToIndex].action!!.invoke(3) }.getOrNull() }
    }

    private fun described(text: String) =
        ComposeTree.nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true }

    private fun shownNode(text: String) =
        ComposeTree.nodes().firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    /** smps-app://settings given to the launcher is handed through the splash and opens the settings. */
    @Test
    fun deepLinkOpensItsScreen() {
        startMain("smps-app://settings")
        assertEquals(SettingsActivity::class.java.name, shadowOf(LaunchDriver.app).nextStartedActivity.component?.className)
    }

    /** A link to a tab that needs a login, while logged out, asks for the login first. */
    @Test
    fun deepLinkToLoginOnlyTabAsksLogin() {
        startMain("smps-app://favorite")
        val login = shadowOf(LaunchDriver.app).nextStartedActivity
        assertEquals(CheckVersionActivity.PushLoginActivity::class.java.name, login.component?.className)
        assertTrue(login.getBooleanExtra("extra_request_login", false))
    }

    /** A login action posted while the main screen is away asks for the login once, not on each return. */
    @Test
    fun postedLoginActionAsksLoginOnce() {
        val main = startMain()
        while (shadowOf(LaunchDriver.app).nextStartedActivity != null) {}
        val controller = LaunchDriver.controller(main)
        controller.pause().stop()
        main.loginActionManager.postAction(NextAction.NaviPushSetting("https://navi.example/push"))
        controller.start().resume()
        assertEquals(CheckVersionActivity.PushLoginActivity::class.java.name,
            shadowOf(LaunchDriver.app).nextStartedActivity?.component?.className)
        controller.pause().stop().start().resume()
        assertEquals(null, shadowOf(LaunchDriver.app).nextStartedActivity)
    }

    /** Back after the login TTL (version.json ttls.login) while logged in: the splash again, asking for the login. */
    @Test
    fun returnAfterLoginTtlRestartsSplash() {
        val main = startMain()
        AppRepository.setLoginData(main, LoginStatus.NonMember(LoginStatus.LineType.Au, null))
        val controller = LaunchDriver.controller(main)
        controller.pause().stop()
        Thread.sleep(1_100)
        controller.start().resume()
        val restart = shadowOf(LaunchDriver.app).nextStartedActivity
        assertEquals(CheckVersionActivity::class.java.name, restart.component?.className)
        assertTrue(restart.getBooleanExtra("extra_request_login", false))
        AppRepository.setLoginData(main, LoginStatus.Logout)
    }
}
