package com.lanretix.pass.launcher.activity

import android.content.Intent
import android.view.View
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.StandInRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("video")
    }

    /**
     * A trailer: its answer gives the manifest and the player is built, but the app holds no player
     * licence key, so the player stops at its licence check (LICENSE_INVALID, before any licence or
     * manifest request) and the screen drops its progress, keeping the close button.
     */
    @Test
    fun trailerStopsAtThePlayerLicenceCheck() {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java)
            .putExtra(VideoPlayerActivity.EXTRA_LOCAL_VIDEO_INFO, """{"videoId":7,"contentName":"T"}""")
            .putExtra(VideoPlayerActivity.EXTRA_IS_TRAILER, true)
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        val message = activity.findViewById<View>(R.id.message_view)
        val end = System.currentTimeMillis() + 10_000
        while ((activity.player == null || message.visibility != View.GONE) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertNotNull(activity.player)
        assertEquals(View.GONE, message.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.close).visibility)
        assertFalse(activity.isFinishing)
        assertEquals(listOf("/client/v1/videos/7/trailer?video_id=7"), standIn.server.requests.map { it.path })
    }
}
