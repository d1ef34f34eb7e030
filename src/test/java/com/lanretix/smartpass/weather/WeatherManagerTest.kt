/*
 * Tests when the weather registration sends this device's push token: it is posted to /user/device
 * only if the user/infos answer does not already list this device with the current FCM token. Each
 * round opens NaviPushSettingActivity, calls refresh on its weatherManager and collects the
 * /user/device bodies recorded after that point. The server is shared by the class; its
 * user/device answer is set once in startServer, while each case swaps the user/infos answer.
 */
package com.lanretix.smartpass.weather

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.preferences.AppPreferencesEntryPoint
import com.lanretix.smartpass.ui.settings.push.navi.NaviPushSettingActivity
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
 * The weather panel's registration (WeatherManager, as the navi/weather push setting screen holds
 * it): the weather server's user info decides whether this device's push token is sent.
 */
@RunWith(RobolectricTestRunner::class)
class WeatherManagerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun refreshAndCollect(): List<JSONObject> {
        // Requests already recorded are counted first, so drop(before) keeps only this round's.
        val before = server.requests.size
        val activity = Robolectric.buildActivity(NaviPushSettingActivity::class.java).setup().get()
        activity.weatherManager.refresh()
        // Forty rounds of idling the main looper and sleeping 25 ms, about one second, give the
        // network call and its main-thread follow-up time to finish.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        return server.requests.drop(before).filter { it.path == "/user/device" }.map { JSONObject(it.body.clone().readUtf8()) }
    }

    private fun devices(id: String, token: String) = MockResponse().setBody(
        """{"status": "OK", "message": null, "body": {"devices": [{"device_id": "$id", "device_token": "$token"}]}}""",
    )

    @Test
    fun pushTokenIsRegisteredOnlyWhenTheServerLacksIt() {
        SignedIn.premium(app)
        EntryPointAccessors.fromApplication(app, AppPreferencesEntryPoint::class.java).getAppPreferences().setFcmToken("fcm-token-1")
        val thisDevice = EntryPointAccessors.fromApplication(app, AnalyticsComponent.ReproManagerEntryPoint::class.java)
            .reproManager().deviceId

        server.answer("user/infos") { devices("another-device", "old-token") }
        // The server lists another device with an old token, so exactly one registration is sent,
        // carrying the VTKT and the new token.
        val sent = refreshAndCollect().single()
        assertEquals("test-vtkt", sent.getString("vtkt"))
        assertEquals("fcm-token-1", sent.getString("device_token"))

        server.answer("user/infos") { devices(thisDevice, "fcm-token-1") }
        // The same device ID with the same token is already on the server: nothing is sent.
        assertEquals(0, refreshAndCollect().size)

        server.answer("user/infos") { MockResponse().setBody("""{"status": "NG", "message": "no user", "body": null}""") }
        // An NG status with a null body also sends nothing.
        assertEquals(0, refreshAndCollect().size)
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() {
            server = StandInServer(File("src/test/resources/standin/home")).start()
            server.answer("user/device") { MockResponse().setBody("""{"status": "OK", "message": null}""") }
        }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
