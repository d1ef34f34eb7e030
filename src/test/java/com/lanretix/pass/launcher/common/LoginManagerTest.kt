package com.lanretix.pass.launcher.common

import android.app.AlertDialog
import android.content.Intent
import com.lanretix.android.lola.client.oidc.OidcCustomTabsActivity
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.activity.CheckVersionActivity
import com.lanretix.testing.AuIdBrowser
import dagger.hilt.android.EntryPointAccessors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/** The au ID sign-in the splash starts when the app asks for a login (LoginManager.login through the login SDK). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginManagerTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("login")
    }

    private val loginManager: LoginManager
        get() = EntryPointAccessors.fromApplication(LaunchDriver.app, DefaultMusicManager.LoginManagerEntryPoint::class.java).loginManager()

    @Before
    fun browser() = AuIdBrowser.install()

    @After
    fun reset() {
        LaunchDriver.settle()
        standIn.serve("login")
    }

    /** The sign-in server refuses: the splash shows the error with a retry, and nothing is stored. */
    @Test
    fun refusedSignInShowsError() {
        standIn.serve("launch") // no au ID signed in there
        val redirect = AuIdBrowser.signIn(splashAskingLogin())
        assertEquals("access_denied", redirect.getQueryParameter("error"))

        val dialog = LaunchDriver.waitFor { ShadowAlertDialog.getLatestAlertDialog() as AlertDialog? }
        assertTrue(shadowOf(dialog).message.toString().contains("access_denied"))
        assertEquals(LaunchDriver.app.getString(R.string.login_error_button_retry), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertNull(loginManager.secureDataRepository.secureData)
        assertTrue(standIn.server.requests.none { it.path == "/token" })
    }

    /**
     * A later login (the session timed out) renews the token by the refresh token, without the sign-in
     * page; when the server no longer takes the refresh token, the stored data is dropped and the
     * sign-in page opens again.
     */
    @Test
    fun laterLoginRenewsByRefreshToken() {
        AuIdBrowser.signIn(splashAskingLogin())
        val first = LaunchDriver.waitFor { loginManager.secureDataRepository.secureData }

        val splash = splashAskingLogin()
        val renewed = AuIdBrowser.waitOn(splash) {
            loginManager.secureDataRepository.secureData?.takeIf { it.getAccessToken() != first.getAccessToken() }
        }
        assertEquals(listOf("authorization_code", "refresh_token"), grantTypes())
        assertTrue(generateSequence { shadowOf(LaunchDriver.app).nextStartedActivity }
            .none { it.component?.className == OidcCustomTabsActivity::class.java.name })

        standIn.serve("login") // a server that never issued that refresh token
        AuIdBrowser.signIn(splashAskingLogin())
        LaunchDriver.waitFor {
            loginManager.secureDataRepository.secureData?.takeIf { it.getAccessToken() != renewed.getAccessToken() }
        }
        assertEquals(listOf("refresh_token", "authorization_code"), grantTypes())
    }

    /** The splash as MainActivity.launchLogin and the session timeout start it. */
    private fun splashAskingLogin() = LaunchDriver.start(
        Intent(LaunchDriver.app, CheckVersionActivity::class.java).putExtra("extra_request_login", true),
    )

    private fun grantTypes() = standIn.server.requests.filter { it.path == "/token" }
        .map { Regex("grant_type=([a-z_]+)").find(it.body.clone().readUtf8())!!.groupValues[1] }
}
