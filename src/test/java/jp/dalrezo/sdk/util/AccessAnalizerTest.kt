package jp.dalrezo.sdk.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import com.lanretix.pass.launcher.StandInRule
import jp.dalrezo.sdk.common.MovieInfo
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The old movie player's analyzer hands its events to the bundled reporter, which queues them,
 * opens a session with the collection server once the network is up, and posts the batch.
 * The reporter is a process-wide singleton that the player's own tests start as well: this class
 * runs in a sandbox of its own (instrumentedPackages makes it one).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.ixmefen.android"])
class AccessAnalizerTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("reporter")
    }

    @Test
    fun playerEventIsQueuedAndSent() {
        // A normal permission (the manifest's), granted at install on a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AccessAnalizer(activity, MovieInfo()).sendEvent("player", "movie-1", "play", "tap")
        // On a device the connectivity broadcast is sticky and arrives at once.
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()

        val end = System.currentTimeMillis() + 10_000
        while (standIn.server.requests.none { it.path!!.contains("postEvent") } && System.currentTimeMillis() < end) Thread.sleep(20)
        val paths = standIn.server.requests.map { it.path!! }
        assertTrue(paths.toString(), paths.first().contains("/v4/appConfigRequest.xml?"))
        val post = standIn.server.requests.first { it.path!!.contains("postEvent") }.body.readUtf8()
        assertTrue(post, post.startsWith("z=db1_rt1_key1&y="))
        assertTrue(post, post.length > "z=db1_rt1_key1&y=".length)
    }
}
