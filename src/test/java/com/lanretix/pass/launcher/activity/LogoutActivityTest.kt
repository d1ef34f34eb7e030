/*
 * Signs in with SignedIn.premium and confirms it through the loginManager reached by a Hilt entry
 * point on the application. It then starts LogoutActivity from LogoutActivity.createIntent.
 * Afterwards it checks the activity's login manager, the portal cookie,
 * AppRepository.workLoginData and the activity started next on the application.
 */
package com.lanretix.pass.launcher.activity

import android.webkit.CookieManager
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.common.DefaultMusicManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.testing.SignedIn
import dagger.hilt.android.EntryPointAccessors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Logout: the login (web ticket, stored token, member status) is cleared and the app starts over at the splash. */
@RunWith(RobolectricTestRunner::class)
class LogoutActivityTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule()
    }

    @After
    fun settle() = LaunchDriver.settle()

    @Test
    fun logoutClearsLoginAndRestarts() {
        // Logged in, as a finished sign-in leaves the app.
        SignedIn.premium(LaunchDriver.app)
        val loginManager = EntryPointAccessors.fromApplication(
            LaunchDriver.app, DefaultMusicManager.LoginManagerEntryPoint::class.java,
        ).loginManager()
        // The starting state is checked first, so the later assertFalse shows a change made by the
        // logout.
        assertTrue(loginManager.isLoggedIn())

        // LaunchDriver.start returns the started activity, which is cast to reach its
        // loginManager.
        val logout = LaunchDriver.start(LogoutActivity.createIntent(LaunchDriver.app, true)) as LogoutActivity

        assertFalse(logout.loginManager.isLoggedIn())
        // CookieManager gives null for a host with no cookies, so orEmpty counts that case as
        // cleared.
        assertFalse(CookieManager.getInstance().getCookie("https://portal.example").orEmpty().contains("test-vtkt"))
        assertEquals(LoginStatus.Logout, AppRepository.workLoginData)
        // The restart is read from the application's shadow, where it must name
        // CheckVersionActivity with extra_request_login set to true.
        val restart = shadowOf(LaunchDriver.app).nextStartedActivity
        assertEquals(CheckVersionActivity::class.java.name, restart.component?.className)
        assertTrue(restart.getBooleanExtra("extra_request_login", false))
    }
}
