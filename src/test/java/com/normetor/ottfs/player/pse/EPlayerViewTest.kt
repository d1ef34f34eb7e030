/*
 * Checks that EPlayerView keeps one renderer across players: after a second SimpleExoPlayer is
 * set, the same renderer object now points at that second player.
 */
package com.normetor.ottfs.player.pse

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.SimpleExoPlayer
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The PSE video view (EPlayerView, as BVPSEPlayerView holds it): the player it renders. */
@RunWith(RobolectricTestRunner::class)
class EPlayerViewTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aSecondPlayerTakesOverTheViewsRenderer() {
        val view = EPlayerView(app, null)
        val first = SimpleExoPlayer.Builder(app).build()
        val second = SimpleExoPlayer.Builder(app).build()
        view.setSimpleExoPlayer(first)
        // The renderer is read after the first player is set, so the identity check compares
        // against the renderer that player got.
        val renderer = view.renderer
        view.setSimpleExoPlayer(second)
        assertSame(renderer, view.renderer)
        assertSame(second, view.renderer.player)
        // Both players are released so neither outlives the test.
        first.release()
        second.release()
    }
}
