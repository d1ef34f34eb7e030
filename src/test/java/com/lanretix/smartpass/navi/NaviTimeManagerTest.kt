package com.lanretix.smartpass.navi

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.preferences.AppPreferencesEntryPoint
import com.lanretix.smartpass.ui.settings.push.PushSettingActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.SignedIn
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The train-info (navi) push registration, as the push settings screen runs it for a signed-in user
 * (its notification permission manager syncs through PushManager to NaviTimeManager.refresh): the
 * service's push condition decides whether this device's token is sent, and the followed lines are
 * kept as the train line setting.
 */
@RunWith(RobolectricTestRunner::class)
class NaviTimeManagerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs: AppPreferences get() = EntryPointAccessors.fromApplication(app, AppPreferencesEntryPoint::class.java).getAppPreferences()

    /** Opens the push settings and returns the registrations sent. */
    private fun refreshAndCollect(): List<JSONObject> {
        val before = server.requests.size
        Robolectric.buildActivity(PushSettingActivity::class.java).setup()
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        return server.requests.drop(before).filter { it.path == "/v1/push/device" }.map { JSONObject(it.body.clone().readUtf8()) }
    }

    private fun condition(enabled: Boolean, id: String, token: String) = MockResponse().setBody(
        """{"enabled": $enabled, "devices": [{"device_id": "$id", "device_token": "$token", "smpsapp_enabled": true}]}""",
    )

    @Test
    fun pushTokenIsRegisteredWhenTheServiceLacksIt() {
        SignedIn.premium(app)
        prefs.setFcmToken("fcm-token-1")
        val thisDevice = EntryPointAccessors.fromApplication(app, AnalyticsComponent.ReproManagerEntryPoint::class.java)
            .reproManager().deviceId

        server.answer("v1/push/condition") { condition(true, "another-device", "old-token") }
        val sent = refreshAndCollect().single()
        assertEquals("test-vtkt", sent.getString("vtkt"))
        assertEquals("fcm-token-1", sent.getString("device_token"))
        assertEquals(thisDevice, sent.getString("device_id"))
        assertEquals("(L1),(L2)", prefs.language)

        // Already registered with this token: nothing is sent.
        server.answer("v1/push/condition") { condition(true, thisDevice, "fcm-token-1") }
        assertEquals(0, refreshAndCollect().size)

        // The service has the push switched off: nothing is sent, and the setting reads off.
        server.answer("v1/push/condition") { condition(false, "another-device", "old-token") }
        assertEquals(0, refreshAndCollect().size)
        assertEquals("不許可", prefs.firstLaunchVersion)
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() {
            server = StandInServer(File("src/test/resources/standin/home")).start()
            server.answer("v1/push/transport-info") { MockResponse().setBody("""{"items": [{"id": "L1", "name": "Line 1"}, {"id": "L2", "name": "Line 2"}]}""") }
            server.answer("v1/push/device") { MockResponse().setBody("{}") }
        }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
