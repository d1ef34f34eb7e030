package com.lanretix.smartpass.ui.settings.push

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import androidx.core.content.edit
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.activity.NextAction
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.testing.ComposeTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
            putString("NaviPushSettingControl", """{"enable":"1","url":"https://navi.example/push"}""")
            putString("WeatherPushSettingControl", """{"enable":"0","url":"https://weather.example/push"}""")
        }
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = Robolectric.buildActivity(PushSettingActivity::class.java).setup().get()

        val texts = ComposeTree.texts()
        assertTrue(texts.toString(), texts.contains("運行情報通知"))
        assertFalse(texts.contains("天気・防災通知"))
        assertTrue(texts.toString(), texts.any { it.contains("オフ") })

        // Logged out: the navi page waits for login as the pending action.
        ComposeTree.click("運行情報通知")
        assertEquals(NextAction.NaviPushSetting("https://navi.example/push"),
            activity.loginActionManager.actionFlow.replayCache.last())

        ComposeTree.click("アプリ通知")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
