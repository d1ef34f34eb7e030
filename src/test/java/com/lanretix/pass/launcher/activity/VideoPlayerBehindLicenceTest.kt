package com.lanretix.pass.launcher.activity

import android.content.Intent
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.testing.SignedIn
import com.normetor.player.playback.internal.common.api.data.Capability
import com.obbedex.bvott.playback.coreplayer.unify.setting.UnifySettingManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w640dp-h360dp-land")
class VideoPlayerBehindLicenceTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("videoplay")
    }

    @After
    fun settle() = LaunchDriver.settle()

    /**
     * Behind the player's licence check (which refuses here: the app holds no key), the test hands
     * on the capability a licence server's success would (playback allowed) to the player built
     * for episode 8. The session gives the stand-in's manifest, which the player downloads, checks
     * for ultra-low latency, reads and prepares; the screen shows the player with the episode's
     * title and no error.
     */
    @Test
    fun episodePlaysBehindTheLicenceCheck() {
        val handedOn = CountDownLatch(1)
        standIn.server.answer("playback/v1/sessions/videos/8/playback/dev-2/info") {
            handedOn.await(10, TimeUnit.SECONDS)
            MockResponse().setHeader("Content-Type", "application/json").setBody("""{"sources":[{"manifests":[{"protocol":
                "dash","url":"${standIn.server.baseUrl}media/8.mpd","resolutions":[{"height":360,"width":640}]}]}]}""")
        }
        val app = RuntimeEnvironment.getApplication() as SmapassApplication
        SignedIn.premium(app)
        app.appPrefs.lastSurveyKey = "dev-2"
        val episode = Robolectric.buildActivity(VideoPlayerActivity::class.java, Intent(app, VideoPlayerActivity::class.java)
            .putExtra(VideoPlayerActivity.EXTRA_LOCAL_VIDEO_INFO, """{"type":1,"videoId":8,"contentName":"星の旅 第8話","priceId":9}"""))
            .setup()
        val activity = episode.get()
        (LaunchDriver.waitFor { activity.player }.playback.settingManager as UnifySettingManager).player.capability =
            Capability(allowPlayback = true)
        handedOn.countDown()

        val texts = LaunchDriver.waitFor { LaunchDriver.texts(activity).takeIf { "星の旅 第8話" in it && "--:--" !in it } }
        // the player's title and its time bar (position, duration), and nothing else: no error
        assertEquals("星の旅 第8話", texts.first())
        assertTrue(texts.toString(), texts.drop(1).map { it.matches(Regex("\\d\\d:\\d\\d")) } == listOf(true, true))
        // the manifest, fetched by the manifest step and then by the player
        assertEquals(listOf("/media/8.mpd", "/media/8.mpd"), standIn.server.requests.map { it.path }.filter { it!!.startsWith("/media/") })
        episode.pause().stop().destroy()
    }
}
