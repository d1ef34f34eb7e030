/*
 * Checks that assigning a player to the controls' state machine makes a new seek-mode state
 * instead of keeping the one it held before.
 */
package com.normetor.player.playback.internal.mobile.service

import android.app.Activity
import com.normetor.player.playback.player.common.PlayerConfig
import com.normetor.player.playback.player.common.UniPlayer
import com.normetor.player.playback.player.mobile.UniView
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The player controls' state machine. */
@RunWith(RobolectricTestRunner::class)
class ControlStateManagerTest {

    @Test
    fun seekModeIsMadeAgainForANewPlayer() {
        // setup() takes the activity through create, start and resume, so UniView is built on a
        // resumed activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = UniView(activity, null).presenter.controlStateManager
        val before = manager.getSeekModeControlState()
        manager.player = UniPlayer.Builder(activity, PlayerConfig()).build()
        // assertNotSame compares identity, so an equal but reused state would fail.
        assertNotSame(before, manager.getSeekModeControlState())
    }
}
