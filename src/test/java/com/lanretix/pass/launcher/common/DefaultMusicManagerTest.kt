package com.lanretix.pass.launcher.common

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanretix.testing.SignedIn
import com.zalleto.karuta.playback.sdk.PlaybackCallback
import com.zalleto.karuta.playback.sdk.PlaybackException
import com.zalleto.karuta.playback.sdk.PlaylistMetadata
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Music playback: the music SDK's signing check refuses the test host, so the app starts without
 * music; the manager then fails the player requests and plays nothing (the test begins behind it).
 */
@RunWith(RobolectricTestRunner::class)
class DefaultMusicManagerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The app's single DefaultMusicManager, as its Hilt component holds it. */
    @Suppress("UNCHECKED_CAST")
    private fun musicManager(): DefaultMusicManager {
        val component = (app as GeneratedComponentManager<*>).generatedComponent()
        val provider = component.javaClass.getDeclaredField("defaultMusicManagerProvider").apply { isAccessible = true }.get(component)
        return (provider as dagger.internal.Provider<DefaultMusicManager>).get()
    }

    @Test
    fun refusedSdkFailsPlayerRequestsAndPlaysNothing() {
        SignedIn.premium(app)
        val music = musicManager()
        assertEquals(PlaylistMetadata.EMPTY, music.playlistMetadata)
        assertFalse(music.isPlaying())

        var failure: Int? = null
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        music.playbackUi.createFullPlayerTask(activity, "pl-1", false, true, object : PlaybackCallback {
            override fun onSuccess() {}
            override fun onError(errorCode: Int, exception: PlaybackException) { failure = errorCode }
        })
        assertEquals(100, failure)

        music.playPlaylist("pl-1", true, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(music.favoriteList.isEmpty())
    }
}
