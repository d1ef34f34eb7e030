/*
 * Turns the video auto-play switch off and checks that the choice is written to appPrefs and that
 * one local broadcast announces it. A receiver on the app's LocalBroadcastManager, registered
 * before the screen opens, records the action of each broadcast it gets.
 */
package com.lanretix.smartpass.ui.settings.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.testing.ComposeTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoAutoPlaySettingActivityTest {

    @Test
    fun switchingOffIsStoredAndAnnounced() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        // Each received action is appended, so the size check counts broadcasts: exactly one for
        // one switch change.
        val heard = ArrayList<String>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { heard += intent.action!! }
        }, IntentFilter("com.lanretix.pass.launcher.setting.VideoAutoSettingFragment.video.auto"))
        // On by default, as the home ad player reads it.
        assertTrue(app.appPrefs.isSplashShown)
        Robolectric.buildActivity(VideoAutoPlaySettingActivity::class.java).setup()

        ComposeTree.click("動画を自動再生する")
        assertFalse(app.appPrefs.isSplashShown)
        assertEquals(1, heard.size)
    }
}
