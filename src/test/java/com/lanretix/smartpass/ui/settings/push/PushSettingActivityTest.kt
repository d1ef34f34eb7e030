/*
 * Tests the push settings screen: which stored topics it lists, where its rows lead, that its
 * LoginActionManager is shared between instances, and how it reports a system notification change
 * to the server. Topic settings are stored as JSON strings in the app's default shared
 * preferences, and the system switch comes from the NotificationManager shadow. One StandInServer,
 * built from the settings resource folder, serves all tests in the class and answers per path; the
 * last test reads the bodies it recorded.
 */
package com.lanretix.smartpass.ui.settings.push

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.activity.NextAction
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.preferences.AppPreferencesEntryPoint
import com.lanretix.standin.StandInServer
import com.lanretix.testing.ComposeTree
import com.lanretix.testing.SignedIn
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushSettingActivityTest {

    private val app = ApplicationProvider.getApplicationContext<SmapassApplication>()

    @Test
    fun storedTopicsShowAndOpenThroughLogin() {
        // As the version settings store them: navi on with its page, weather switched off.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit {
            // enable is the string "1" or "0", not a boolean; the topic stored with "0" is left
            // out of the list, as the assertions below check.
            putString("NaviPushSettingControl", """{"enable":"1","url":"https://navi.example/push"}""")
            putString("WeatherPushSettingControl", """{"enable":"0","url":"https://weather.example/push"}""")
        }
        // With the system switch off, the app notification row must read オフ.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = Robolectric.buildActivity(PushSettingActivity::class.java).setup().get()

        val texts = ComposeTree.texts()
        assertTrue(texts.toString(), texts.contains("運行情報通知"))
        assertFalse(texts.contains("天気・防災通知"))
        assertTrue(texts.toString(), texts.any { it.contains("オフ") })

        // Logged out: the navi page waits for login as the pending action.
        ComposeTree.click("運行情報通知")
        // replayCache.last() is the latest NextAction emitted and kept for a later collector; it
        // carries the navi URL from the stored JSON.
        assertEquals(NextAction.NaviPushSetting("https://navi.example/push"),
            activity.loginActionManager.actionFlow.replayCache.last())

        ComposeTree.click("アプリ通知")
        // That row opens the system notification settings for this package, not a screen of the
        // app.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    /** An action posted from this screen goes to the one manager the main screen collects. */
    @Test
    fun screensShareOneLoginActionManager() {
        val first = Robolectric.buildActivity(PushSettingActivity::class.java).setup().get()
        val second = Robolectric.buildActivity(PushSettingActivity::class.java).setup().get()
        // assertSame checks identity: both activities hold one instance, not two equal ones.
        assertSame(first.loginActionManager, second.loginActionManager)
    }

    /**
     * Job 39: notifications turned off in the system settings and the push settings screen shown
     * again: the screen shows off, and the navi push server, which holds this device as enabled,
     * is sent the change; the navi setting and train lines it answers are stored.
     */
    @Test
    fun notificationsTurnedOffAreSentToTheNaviServer() {
        SignedIn.premium(app)
        // The condition answer below lists this device's ID with this same token as enabled, so
        // the server side and the system switch start out agreeing.
        EntryPointAccessors.fromApplication(app, AppPreferencesEntryPoint::class.java).getAppPreferences().setFcmToken("fcm-token-1")
        val thisDevice = EntryPointAccessors.fromApplication(app, AnalyticsComponent.ReproManagerEntryPoint::class.java)
            .reproManager().deviceId
        server.answer("v1/push/condition") { MockResponse().setBody("""{"enabled": true, "devices": [""" +
            """{"device_id": "$thisDevice", "device_token": "fcm-token-1", "smpsapp_enabled": true}]}""") }
        server.answer("v1/push/transport-info") { MockResponse().setBody("""{"items": [{"id": "L1", "name": "Line 1"}]}""") }
        server.answer("v1/push/device") { MockResponse() }
        // A local function, so each call filters the requests recorded up to that moment.
        fun sent() = server.requests.filter { it.path == "/v1/push/device" }

        val controller = Robolectric.buildActivity(PushSettingActivity::class.java).setup()
        // startsWith lets the transport-info request carry a query string.
        ComposeTree.waitUntil { server.requests.any { it.path!!.startsWith("/v1/push/transport-info") } }
        assertTrue(ComposeTree.texts().toString(), ComposeTree.texts().any { it.contains("オン") })
        // Nothing is sent while the system switch and the server both say enabled.
        assertEquals(0, sent().size)

        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // Pausing and resuming runs the screen's resume path again, where the changed system
        // switch is read and sent.
        controller.pause().resume()
        ComposeTree.waitUntil { sent().isNotEmpty() }
        val body = JSONObject(sent().last().body.clone().readUtf8())
        assertEquals(false, body.getBoolean("smpsapp_enabled"))
        assertEquals("fcm-token-1", body.getString("device_token"))
        assertEquals(thisDevice, body.getString("device_id"))
        assertEquals("test-vtkt", body.getString("vtkt"))
        // The screen and the stored settings follow once the app has taken the server's answer.
        val prefs = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        ComposeTree.waitUntil { ComposeTree.texts().any { it.contains("オフ") } && prefs.contains("train_line_setting") }
        // Both keys are filled from the server answers; the line ID L1 is stored in parentheses as
        // (L1).
        assertEquals("許可", prefs.getString("train_notice_setting", null))
        assertEquals("(L1)", prefs.getString("train_line_setting", null))
    }

    companion object {
        /**
         * lateinit, set in startServer before any test runs; stopServer wraps shutdown in
         * runCatching so a failure there does not fail the class.
         */
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/settings")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
