package com.lanretix.pass.launcher.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.ui.settings.SettingsActivity
import com.lanretix.pass.launcher.StandInRule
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
