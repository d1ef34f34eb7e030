package com.lanretix.pass.launcher.activity

import android.view.View
import android.widget.TextView
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.testing.SignedIn
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TabVideoFragmentOldTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule()
    }

    @After
    fun settle() = LaunchDriver.settle()

    /**
     * Job 25: a premium member's video link opens the video detail, which loads the video and its
     * series from the content API; play starts VideoPlayerActivity with the episode and the
     * series' episode list.
     */
    @Test
    fun playStartsThePlayerWithTheEpisode() {
        val (detail, play) = openDetail()
        assertEquals("The Series", detail.requireView().findViewById<TextView>(R.id.video_title).text)

        play.performClick()
        val started = shadowOf(LaunchDriver.app).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component?.className)
        assertFalse(started.getBooleanExtra(VideoPlayerActivity.EXTRA_IS_TRAILER, true))
        val record = JSONObject(started.getStringExtra(VideoPlayerActivity.EXTRA_LOCAL_VIDEO_INFO)!!)
        assertEquals(101, record.getInt("videoId"))
        assertEquals("Episode 1", record.getString("contentName"))
        // One entry per episode of the series; the episode that can't be played is null.
        val next = JSONArray(started.getStringExtra(VideoPlayerActivity.EXTRA_NEXT_VIDEO_INFO_LIST)!!)
        assertEquals(2, next.length())
        assertEquals(101, next.getJSONObject(0).getInt("videoId"))
        assertTrue(next.isNull(1))
    }

    /**
     * Play from the detail opens the player, which exchanges the member's ticket, starts
     * the playback session (with the device's Widevine level) and stops at its licence check: the
     * app holds no player licence key, so the player's own error screen shows LICENSE_INVALID
     * (20000) with Retry, and the close button shows.
     */
    @Test
    fun playFromTheDetailEndsInTheLicenceRefusal() {
        val (detail, play) = openDetail()
        (LaunchDriver.app as SmapassApplication).appPrefs.lastSurveyKey = "dev-3"
        play.performClick()
        val player = LaunchDriver.follow(detail.requireActivity(), VideoPlayerActivity::class.java)
        val error = LaunchDriver.waitFor { player.findViewById<TextView>(R.id.error_msg)?.takeIf { it.isShown } }

        assertTrue(error.text.toString(), error.text.endsWith("(20000)"))
        assertTrue("Retry" in LaunchDriver.texts(player))
        assertTrue(player.findViewById<View>(R.id.close).isShown)
    }

    /** A video of twelve hours shows its hours, not the 12-hour clock's 0. */
    @Test
    fun twelveHourDurationShowsItsHours() {
        val (detail, _) = openDetail()
        assertEquals("12時間0分", detail.formatDuration(12 * 3600L))
    }

    /** A premium member's video link opens the detail; gives it once its play button is enabled. */
    private fun openDetail(): Pair<TabVideoFragmentOld, View> {
        standIn.serve("launch")
        val main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        LaunchDriver.idle()
        standIn.serve("tabs")
        SignedIn.premium(LaunchDriver.app)
        val home = main.getCurrentTabFragment()!!.findChildFragment() as TabBaseFragment
        assertTrue(home.openUrl("https://telasa.jp/videos/101"))
        LaunchDriver.idle()
        val detail = main.getCurrentTabFragment()!!.findChildFragment() as TabVideoFragmentOld
        val play = detail.requireView().findViewById<View>(R.id.play_button)
        return detail to LaunchDriver.waitFor { play.takeIf { detail.viewModel.currentData != null && it.isEnabled } }
    }
}
