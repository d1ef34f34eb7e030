package com.lanretix.pass.launcher.activity

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanretix.android.smartpass.Main
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.testing.AuIdBrowser
import com.lanretix.testing.ComposeTree
import com.lanretix.testing.SignedIn
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/** The splash (CheckVersionActivity and CheckVersionViewModel): where the start-up goes for what the CDN says. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckVersionActivityTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule()
    }

    @After
    fun reset() {
        LaunchDriver.settle()
        standIn.serve("launch")
    }

    /** Launcher -> splash -> walkthrough -> the main screen on its top tab. */
    @Test
    fun startUpReachesTopTab() {
        val main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        LaunchDriver.idle()
        assertEquals("MENU_ID_TOP", main.currentTab?.tag)
        assertTrue(standIn.server.requests.any { it.path == "/version/android.json" })
    }

    /** A newer version under items.update stops the start-up at a dialog that only leads to the store. */
    @Test
    fun forcedUpdateStopsAtDialog() {
        standIn.serve("shell/update")
        val splash = launchSplash()
        val dialog = LaunchDriver.waitFor { ShadowAlertDialog.getLatestAlertDialog() as AlertDialog? }
        assertEquals("新しいバージョンに更新してください", shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        LaunchDriver.idle()
        val started = shadowOf(LaunchDriver.app).nextStartedActivity
        assertEquals("https://market.example/app", started.dataString)
        assertTrue(splash.isFinishing)
    }

    /** A manual maintenance item covering now shows the maintenance screen and nothing goes on. */
    @Test
    fun maintenanceShowsMaintenanceScreen() {
        standIn.serve("shell/maintenance")
        val splash = launchSplash()
        LaunchDriver.waitFor { LaunchDriver.texts(splash).takeIf { "ただいまメンテナンス中です" in it } }
        assertTrue(LaunchDriver.texts(splash).contains(splash.getString(R.string.maintenance_title)))
        assertNull(shadowOf(LaunchDriver.app).nextStartedActivity)
    }

    /** version.json can't be had and no tab setting is stored: the start-up error dialog. */
    @Test
    fun versionFailureShowsServerError() {
        standIn.serve("shell/none")
        launchSplash()
        val dialog = LaunchDriver.waitFor { ShadowAlertDialog.getLatestAlertDialog() as AlertDialog? }
        assertEquals(LaunchDriver.app.getString(R.string.dialog_message_server_error), shadowOf(dialog).message.toString())
    }

    /**
     * The server clock the splash takes (the Date of check-ponta-barcode) is the one the home
     * filters by: a top notice public only around 2035 shows when the server says it is 2035.
     */
    @Test
    fun serverTimeReachesHome() {
        standIn.server.answer("v1/check-ponta-barcode") {
            MockResponse().setHeader("Date", "Mon, 01 Jan 2035 00:00:00 GMT").setBody("{}")
        }
        standIn.server.answer("v1/notices") {
            MockResponse().setBody("""[{"id": 1, "title": "Notice of 2035", "description": "", "link": "https://news.example/1",
                "border": "", "status": "public", "top_status": true, "top_started": "2034-12-01T00:00:00+0900",
                "top_ended": "2035-02-01T00:00:00+0900", "notices_line_type": [], "device": {"android": true, "junior": false},
                "priority": 1, "public_started": "2034-12-01T00:00:00+0900", "public_ended": "2035-02-01T00:00:00+0900"}]""")
        }
        LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        // The notice may arrive after the feed's first items: the list keeps those in view, so look from its top.
        ComposeTree.waitUntil {
            ComposeTree.nodes().filter { it.config.contains(SemanticsActions.ScrollToIndex) }
                .forEach { it.config[SemanticsActions.ScrollToIndex].action!!.invoke(0) }
            "Notice of 2035" in ComposeTree.texts()
        }
    }

    /**
     * Signed in, with a course stored under the weekly data's shelf ID (shelf-1): the start-up
     * reports that course as the selected one.
     */
    @Test
    fun storedCourseOfVisibleShelfIsReported() {
        SignedIn.premium(LaunchDriver.app)
        CookieManager.getInstance().setCookie("https://portal.example", "ACST=acst-1")
        val member = File("src/test/resources/standin/shell/relogin/v1")
        standIn.server.answer("v1/principal") { MockResponse().setBody(File(member, "principal.json").readText()) }
        // The latest terms (3) already agreed.
        val agreed = File(member, "get-kiyaku-agreements.json").readText().replace("\"2\"", "\"3\"")
        standIn.server.answer("v1/get-kiyaku-agreements") { MockResponse().setBody(agreed) }
        (LaunchDriver.app as SmapassApplication).appPrefs.setHeaders(mapOf("shelf-1" to "5001"))
        LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        LaunchDriver.waitFor {
            FirebaseAnalytics.getInstance(LaunchDriver.app).userProperties()["select_course_coupon_id"]?.takeIf { it == "5001" }
        }
    }

    /** version.json answers 500 once: 再試行 on the error dialog loads it again and the start-up goes on to the main screen. */
    @Test
    fun retryAfterVersionErrorReachesMain() {
        val answers = AtomicInteger()
        standIn.server.answer("version/android\\.json") {
            if (answers.getAndIncrement() == 0) MockResponse().setResponseCode(500)
            else MockResponse().addHeader("Content-Type", "application/json").setBody(standIn.server.data("version/android.json")!!)
        }
        val splash = launchSplash()
        val dialog = LaunchDriver.waitFor { ShadowAlertDialog.getLatestAlertDialog() as AlertDialog? }
        assertEquals(splash.getString(R.string.dialog_button_retry), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertMainShown(LaunchDriver.follow(splash, MainActivity::class.java))
    }

    /** A newer version under items.promote: いいえ on the update dialog goes on to the main screen. */
    @Test
    fun declinedOptionalUpdateReachesMain() {
        standIn.serve("shell/promote")
        val splash = launchSplash()
        val dialog = LaunchDriver.waitFor { ShadowAlertDialog.getLatestAlertDialog() as AlertDialog? }
        assertEquals("新しいバージョンがあります", shadowOf(dialog).message.toString())
        assertEquals("いいえ", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertMainShown(LaunchDriver.follow(splash, MainActivity::class.java))
    }

    /** Notifications off: of an ended, a current and a future notification pre-dialog the splash shows the current one. */
    @Test
    fun preDialogShowsTheCurrentOne() {
        standIn.serve("shell/predialog")
        shadowOf(LaunchDriver.app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        launchSplash()
        ComposeTree.waitUntil { "通知でお得な情報をお届けします" in ComposeTree.texts() }
        assertTrue(ComposeTree.texts().none { it == "2024年のお知らせ" || it == "2098年のお知らせ" })
    }

    /**
     * Logged out, a link that needs the login (not on the no-login list) asks for it; after the
     * whole login (au ID, the au ID connection page, principal, the changed terms agreed) the page
     * asked for opens.
     */
    @Test
    fun pageAskedBeforeReLoginOpensAfterIt() {
        standIn.serve("shell/relogin")
        AuIdBrowser.install()
        val page = "https://members.example/page"
        val main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        LaunchDriver.controller(main).newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)))
        val request = LaunchDriver.waitFor { shadowOf(LaunchDriver.app).nextStartedActivity }
        val login = LaunchDriver.start(request) as CheckVersionActivity.PushLoginActivity
        AuIdBrowser.signIn(login)
        // The connection page leaves the VTKT cookie and goes to the app's done URL.
        val connect = LaunchDriver.waitFor { login.webView?.takeIf { shadowOf(it).lastLoadedUrl != null } }
        CookieManager.getInstance().setCookie("https://portal.example", "VTKT=test-vtkt")
        shadowOf(connect).webViewClient.onPageStarted(connect, "http://portal.example/?spapp=login", null)
        val terms = LaunchDriver.waitFor { shadowOf(LaunchDriver.app).nextStartedActivity }
        val policy = LaunchDriver.start(terms)
        ComposeTree.click("同意する")
        ComposeTree.waitUntil { policy.isFinishing }
        shadowOf(login).receiveResult(terms, shadowOf(policy).resultCode, null)
        LaunchDriver.waitFor { login.isFinishing.takeIf { it } }
        shadowOf(main).receiveResult(request, shadowOf(login).resultCode, null)
        LaunchDriver.waitFor { findWebView(main.window.decorView)?.takeIf { shadowOf(it).lastLoadedUrl == page } }
    }

    private fun findWebView(view: View): WebView? = when {
        view is WebView && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    private fun assertMainShown(main: MainActivity) {
        LaunchDriver.idle()
        assertTrue(LaunchDriver.texts(main).containsAll(listOf("ホーム", "さがす", "お気に入り", "マイページ")))
        assertEquals("MENU_ID_TOP", main.currentTab?.tag)
    }

    private fun launchSplash(): CheckVersionActivity {
        val main = LaunchDriver.launch()
        assertTrue(main is Main)
        LaunchDriver.idle()
        return LaunchDriver.start(shadowOf(LaunchDriver.app).nextStartedActivity) as CheckVersionActivity
    }
}
