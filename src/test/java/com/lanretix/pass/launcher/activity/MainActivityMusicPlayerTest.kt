package com.lanretix.pass.launcher.activity

import android.view.View
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/** MainActivity's music player slot while the music SDK's signing check refuses the test host. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityMusicPlayerTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule()
    }

    @After
    fun settle() = LaunchDriver.settle()

    /** The player's events can't be subscribed (logged) and nothing plays, so the mini player stays hidden. */
    @Test
    fun refusedSdkKeepsMiniPlayerHidden() {
        val main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        LaunchDriver.idle()
        assertEquals(listOf("music SDK not initialised"), ShadowLog.getLogsForTag("MainActivity").map { it.msg })
        val miniPlayer = main.requireViewById<View>(R.id.music_player)
        assertFalse(miniPlayer.isShown)
    }
}
