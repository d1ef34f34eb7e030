/*
 * Runs the account settings screen end to end under Robolectric, with a login server that
 * StandInRule starts once for the class. One test follows the ID page's login link through
 * LogoutActivity and CheckVersionActivity, signs in through AuIdBrowser, then checks the token
 * request and both stored tokens. The other logs out from the switch screen and checks that stored
 * login data is cleared and the app restarts without asking for login. Each started activity is
 * taken from the application shadow's queue and launched with LaunchDriver.start, and settle runs
 * after every test.
 */
package com.lanretix.smartpass.ui.settings.auid

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.lanretix.android.lola.auIdLoginLOLa
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.activity.CheckVersionActivity
import com.lanretix.pass.launcher.activity.LogoutActivity
import com.lanretix.pass.launcher.common.DefaultMusicManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.smartpass.ui.settings.auid.logout.AuIdSwitchActivity
import com.lanretix.testing.AuIdBrowser
import com.lanretix.testing.SignedIn
import dagger.hilt.android.EntryPointAccessors
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The au ID settings: the account menu, switching the au ID (signing in again) and logging out. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AuIdSettingActivityTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("login")
    }

    /**
     * A getter, not a stored field, so each read looks the LoginManager up again in the
     * application's Hilt graph.
     */
    private val loginManager: LoginManager
        get() = EntryPointAccessors.fromApplication(LaunchDriver.app, DefaultMusicManager.LoginManagerEntryPoint::class.java).loginManager()

    @After
    fun settle() = LaunchDriver.settle()

    /** The au ID page signs in with another au ID: the app signs in again and stores that au ID's token. */
    @Test
    fun switchAuIdSignsInAgain() {
        AuIdBrowser.install()
        SignedIn.premium(LaunchDriver.app)
        val settings = openSettings()
        assertTrue(LaunchDriver.tap(settings, "ログイン中のau IDを確認する"))
        val page = LaunchDriver.start(shadowOf(LaunchDriver.app).nextStartedActivity)
        assertTrue(page is AuIdWebViewActivity)
        LaunchDriver.idle()

        // The WebView sits somewhere inside the window's views, so findWebView walks the decor
        // view tree; the !! fails the test if none is found.
        val webView = findWebView(page.window.decorView)!!
        assertEquals("https://id.account.example/id/userinfo/index.html", shadowOf(webView).lastLoadedUrl)
        val login = Uri.parse("https://connect.portal.example/net/vwc/cca_lg_eu_nets/login?targeturl=x")
        // True means the screen's client handles the login link itself instead of loading it, and
        // that handling starts LogoutActivity next.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(login)))
        val logout = LaunchDriver.start(shadowOf(LaunchDriver.app).nextStartedActivity)
        assertTrue(logout is LogoutActivity)
        val splash = LaunchDriver.start(shadowOf(LaunchDriver.app).nextStartedActivity)
        assertTrue(splash is CheckVersionActivity)

        AuIdBrowser.signIn(splash)
        val token = LaunchDriver.waitFor { loginManager.secureDataRepository.secureData }

        // The token the sign-in server issued for the au ID signed in there, stored for the next start.
        val tokenRequest = standIn.server.requests.last { it.path == "/token" }.body.clone().readUtf8()
        assertTrue(tokenRequest.contains("grant_type=authorization_code"))
        // The ID token is a JWT: the part after the first dot is base64url-encoded claims JSON,
        // whose sub must name the account AuIdBrowser signed in with.
        val idClaims = JSONObject(String(Base64.decode(token.getIdToken()!!.split('.')[1], Base64.URL_SAFE)))
        assertEquals("taro@example", idClaims.getString("sub"))
        // The access token must also appear in the value auIdLoginLOLa keeps, so both stores hold
        // the new sign-in.
        assertTrue(auIdLoginLOLa.getSecureValue().value.contains(token.getAccessToken()!!))
    }

    /** ログアウト on the switch screen logs out and starts the app over without a sign-in. */
    @Test
    fun switchScreenLogsOut() {
        SignedIn.premium(LaunchDriver.app)
        val settings = openSettings()
        assertTrue(LaunchDriver.tap(settings, "ログアウト"))
        val switch = LaunchDriver.start(shadowOf(LaunchDriver.app).nextStartedActivity)
        assertTrue(switch is AuIdSwitchActivity)
        LaunchDriver.idle()
        // The button is found through the common_logout string resource, so the test follows the
        // label in the app's resources.
        assertTrue(LaunchDriver.tap(switch, switch.getString(R.string.common_logout)))
        val logout = LaunchDriver.start(shadowOf(LaunchDriver.app).nextStartedActivity)
        assertTrue(logout is LogoutActivity)

        assertFalse(loginManager.isLoggedIn())
        // After logout auIdLoginLOLa holds an empty string, not the old token.
        assertEquals("", auIdLoginLOLa.getSecureValue().value)
        val restart = shadowOf(LaunchDriver.app).nextStartedActivity
        assertEquals(CheckVersionActivity::class.java.name, restart.component?.className)
        // The restart must not carry extra_request_login as true; a missing extra also reads as
        // false.
        assertFalse(restart.getBooleanExtra("extra_request_login", false))
    }

    /**
     * Opens the settings screen and checks that all four menu rows show before a test taps one of
     * them.
     */
    private fun openSettings(): AuIdSettingActivity {
        val settings = LaunchDriver.start(Intent(LaunchDriver.app, AuIdSettingActivity::class.java)) as AuIdSettingActivity
        val menu = LaunchDriver.texts(settings)
        assertTrue(menu.containsAll(listOf("ログイン中のau IDを確認する", "メールアドレスを登録する", "ログアウト", "au IDを解約する")))
        return settings
    }

    /**
     * Depth-first search of the view tree; returns the first WebView in child order, or null when
     * there is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * A minimal main-frame GET with a user gesture and no headers, enough to hand a URL to
     * shouldOverrideUrlLoading.
     */
    private fun request(url: Uri) = object : WebResourceRequest {
        override fun getUrl() = url
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
