package com.lanretix.pass.launcher.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.ListenableWorker
import androidx.work.impl.WorkManagerImpl
import app.ui.setting.SettingClickListener
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.video.VideoMessageView
import com.lanretix.testing.SignedIn
import com.lanretix.testing.Workers
import com.obbedex.bvott.playback.core.setting.SettingOption
import com.obbedex.bvott.playback.ui.mobile.setting.BVOTTSettingPlaybackBehavior
import com.obbedex.bvott.playback.ui.mobile.setting.BVOTTSettingViewFactory
import com.obbedex.bvott.playback.ui.mobile.setting.SettingView
import java.io.File
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("video")
    }

    @Before
    fun forgetRequests() = standIn.server.requests.clear()

    private val app get() = RuntimeEnvironment.getApplication() as SmapassApplication

    private fun open(json: String, isTrailer: Boolean) = Robolectric.buildActivity(
        VideoPlayerActivity::class.java,
        Intent(app, VideoPlayerActivity::class.java)
            .putExtra(VideoPlayerActivity.EXTRA_LOCAL_VIDEO_INFO, json)
            .putExtra(VideoPlayerActivity.EXTRA_IS_TRAILER, isTrailer)
    ).setup()

    /** Opens the trailer of video 7 and waits until the player stopped at its licence check. */
    private fun openTrailer() = open("""{"videoId":7,"contentName":"T"}""", true).also { controller ->
        val activity = controller.get()
        val message = activity.findViewById<View>(R.id.message_view)
        idleUntil { activity.player != null && message.visibility == View.GONE }
    }

    /** Opens episode 8 with the stored player device id dev-1 (in the stand-in's data paths). */
    private fun openEpisode(): ActivityController<VideoPlayerActivity> {
        app.appPrefs.lastSurveyKey = "dev-1"
        return open("""{"type":1,"videoId":8,"contentName":"E","priceId":9}""", false)
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * A trailer: its answer gives the manifest and the player is built, but the app holds no player
     * licence key, so the player stops at its licence check (LICENSE_INVALID, before any licence or
     * manifest request) and the screen drops its progress, keeping the close button.
     */
    @Test
    fun trailerStopsAtThePlayerLicenceCheck() {
        val activity = openTrailer().get()
        assertNotNull(activity.player)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.message_view).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.close).visibility)
        assertFalse(activity.isFinishing)
        assertEquals(listOf("/client/v1/videos/7/trailer?video_id=7"), standIn.server.requests.map { it.path })
    }

    /**
     * An episode: with no ticket no token is asked for and the screen shows Z001 with retry; signed
     * in, retry exchanges the ticket for a play token and the playback server refuses the session
     * (403, 4030005), which the player's error screen shows with that code's message and retry.
     */
    @Test
    fun refusedEpisodeShowsTheErrors() {
        val activity = openEpisode().get()
        val message = activity.findViewById<VideoMessageView>(R.id.message_view)
        idleUntil { message.button.isShown }
        assertEquals("動画を再生できませんでした（Z001）", message.message.text.toString())
        assertEquals("再試行", message.button.text.toString())
        assertTrue(standIn.server.requests.isEmpty())

        SignedIn.premium(app)
        message.button.performClick()
        idleUntil { activity.findViewById<TextView>(R.id.error_msg) != null && message.visibility == View.GONE }
        assertEquals("Playback error", activity.findViewById<TextView>(R.id.error_title).text.toString())
        assertEquals("You have no permission to play this video. (4030005)",
            activity.findViewById<TextView>(R.id.error_msg).text.toString())
        val actions = activity.findViewById<ViewGroup>(R.id.button_dock)
        assertEquals(listOf("Retry"), (0 until actions.childCount).map { (actions.getChildAt(it) as TextView).text.toString() })
        assertEquals(View.GONE, message.visibility)
        val (exchange, start) = standIn.server.requests
        assertEquals("/client/v1/token/exchange", exchange.path)
        assertEquals("""{"token":"test-vtkt"}""", exchange.body.readUtf8())
        assertEquals("/playback/v1/sessions/videos/8/playback/dev-1/start?license_id=", start.path)
        assertEquals("play-token", start.getHeader("Authorization"))
    }

    /** The setting panel's close control tells the panel's listener that the user closed it. */
    @Test
    fun settingCloseControlReportsAUserClose() {
        val activity = openTrailer().get()
        val closes = mutableListOf<String>()
        val listener = object : SettingView.SettingViewListener {
            override fun onOptionSelected(option: SettingOption) {}
            override fun onCloseByUser() { closes += "user" }
            override fun onCloseDueToNotReady() { closes += "not ready" }
        }
        val settingView = BVOTTSettingViewFactory()
            .createSettingView(activity, activity.player!!.playback, listener, BVOTTSettingPlaybackBehavior())
        SettingClickListener(settingView, 1).onClick(null)
        assertEquals(listOf("user"), closes)
    }

    /**
     * Leaving the screen enters picture-in-picture only while a video plays: with the player
     * stopped at its licence check the screen stays as it is, on a device that has the feature.
     */
    @Test
    fun leavingWithoutPlaybackKeepsTheScreen() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val activity = openTrailer().userLeaving().get()
        assertFalse(activity.isInPictureInPictureMode)
        assertFalse(activity.isFinishing)
    }

    /**
     * The refused episode's play log (a stop for a network issue at 0 s, with the token's user and
     * the record's price) is uploaded by the next player built (a trailer, which logs nothing
     * itself): encrypted with the log server's key, posted by UploadWorker, then removed here.
     */
    @Test
    fun playLogIsUploadedByTheNextPlayer() {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        val publicKey = Base64.getEncoder().encodeToString(keys.public.encoded)
        standIn.server.answer("playlog/v1/key") {
            MockResponse().setHeader("Content-Type", "application/json").setBody("""{"key":"$publicKey"}""")
        }
        SignedIn.premium(app)
        val logDir = File(app.cacheDir, "Play_Log")
        val episode = openEpisode()
        idleUntil { logDir.listFiles()?.singleOrNull()?.readText()?.endsWith("\n") == true }
        val line = logDir.listFiles()!!.single().readText().removeSuffix("\n")
        assertTrue(line, line.matches(Regex("\\S+\tPLAY_LOG\t8\t\\S+\tstop\tnetwork_issue\t0\tExoPlayer\tlocal\t5\t9\t")))
        episode.pause().stop().destroy()

        openTrailer()
        val work = WorkManagerImpl.getInstance(app)
        val uploads = { work.getWorkInfosByTag("com.zalleto.smartpass.player.domain.playlog.UploadWorker").get() }
        idleUntil { uploads().isNotEmpty() }
        val id = uploads().single().id
        val spec = runBlocking(Dispatchers.IO) { work.workDatabase.workSpecDao().getWorkSpec(id.toString())!! }
        @Suppress("UNCHECKED_CAST")
        val worker = Class.forName(spec.workerClassName) as Class<out ListenableWorker>
        assertEquals(ListenableWorker.Result.success(), Workers.run(app, worker, spec.input))

        val upload = standIn.server.requests.single { it.path == "/playlog/v1/logs" }
        assertEquals("dev-1", upload.getHeader("X-Device-ID"))
        val boundary = upload.getHeader("Content-Type")!!.substringAfter("boundary=")
        val parts = MultipartReader(upload.body, boundary).use { reader ->
            generateSequence { reader.nextPart() }.associate {
                it.headers["Content-Disposition"]!!.substringAfter("name=\"").substringBefore('"') to it.body.readByteArray()
            }
        }
        fun rsa(hex: ByteArray) = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
            .doFinal(String(hex).chunked(2).map { it.toInt(16).toByte() }.toByteArray())
        val aes = Cipher.getInstance("AES/CTR/NoPadding")
        aes.init(Cipher.DECRYPT_MODE, SecretKeySpec(rsa(parts["aes_key"]!!), "AES"), IvParameterSpec(rsa(parts["aes_iv"]!!)))
        val posted = String(aes.doFinal(parts["file"]!!))
        assertTrue(posted, posted.matches(Regex(Regex.escape(line) + "\t[0-9a-f]{32}\n")))
        assertEquals(emptyList<String>(), logDir.list()!!.toList())
    }
}
