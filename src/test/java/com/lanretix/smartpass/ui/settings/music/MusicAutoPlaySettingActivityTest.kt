/*
 * Taps the music auto-play switch twice and checks that each tap writes the new choice to appPrefs
 * at once, then that going back finishes the screen with RESULT_OK.
 */
package com.lanretix.smartpass.ui.settings.music

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MusicAutoPlaySettingActivityTest {

    @Test
    fun choiceIsStoredForThePlayerAndBackReturnsOk() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        // The setting starts off, so the first tap must turn it on.
        assertFalse(app.appPrefs.isMusicAutoPlay())
        val activity = Robolectric.buildActivity(MusicAutoPlaySettingActivity::class.java).setup().get()

        ComposeTree.click("音楽を自動再生する")
        // What the main screen reads before it plays music.
        assertTrue(app.appPrefs.isMusicAutoPlay())
        // The switch shows the new state before it is tapped again.
        ComposeTree.waitUntil { ComposeTree.nodes().any { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On } }
        ComposeTree.click("音楽を自動再生する")
        assertFalse(app.appPrefs.isMusicAutoPlay())

        // Back goes through the OnBackPressedDispatcher, and the screen must set RESULT_OK as it
        // finishes.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Lets pending Compose work run before the test ends.
        ComposeTree.idle()
    }
}
