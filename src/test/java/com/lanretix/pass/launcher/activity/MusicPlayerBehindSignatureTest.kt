package com.lanretix.pass.launcher.activity

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.media.MediaBrowserServiceCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.zalleto.karuta.playback.sdk.Environment
import com.zalleto.karuta.playback.sdk.EventDispatcher
import com.zalleto.karuta.playback.sdk.PlaybackController
import com.zalleto.karuta.playback.sdk.PlaybackDependencies
import com.zalleto.karuta.playback.sdk.PlaybackSDK
import com.zalleto.karuta.playback.sdk.PlayerManager
import com.zalleto.karuta.playback.sdk.PreferenceStore
import com.zalleto.karuta.playback.sdk.SessionPlaybackController
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity
import com.zalleto.karuta.player.service.PlaybackService
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Music from behind the SDK's signing check. The test starts the SDK as PlaybackImpl.initialize
 * does once the check has passed (without the absent crypto libraries) and stores the session
 * the SDK's login would (the login itself needs the absent Pandora library). The app's
 * MusicManager then plays a playlist from the stand-in server; its songs can't play, as their
 * tickets need the absent KC1 library (and their audio the absent KKDRM library).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MusicPlayerBehindSignatureTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule()
    }

    private val playback = PlaybackSDK.getInstance()

    private fun field(owner: Any, name: String) =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }

    private fun startSdkBehindSignatureCheck(app: Application) {
        fun call(name: String, vararg args: Any) =
            playback.javaClass.declaredMethods.first { it.name == name }.apply { isAccessible = true }.invoke(playback, *args)
        call("initKoin", app, Environment.Production)
        // The device's platform package, and the SDK's media browser service bound as Android binds it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "android"
            signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature("0a"))) }
        })
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        (call("getPlayerEngine") as PlayerManager).prepare()
        call("registerInterceptors")
        val sessions = GlobalContext.get().get<EventDispatcher>()
        sessions.handlers.forEach { it.initialize(sessions.appContext, false) }
        sessions.onAppStart()
        field(playback, "appContext").set(playback, app)
        val local = GlobalContext.get().get<PlaybackDependencies>().localData
        local.sid = "sid-1"
        local.serviceKey = "service-key"
        PreferenceStore(app, "key_global_storage").putPreference(null, "key_msno", "msno-1")
    }

    @After
    fun tearDown() {
        field(playback, "appContext").set(playback, null)
        stopKoin()
        LaunchDriver.settle()
    }

    private fun save(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("/tmp/$name").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun tap(activity: Activity, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
    }

    @Test
    fun playlistShowsInMiniPlayerAndPlayerDetail() {
        startSdkBehindSignatureCheck(LaunchDriver.app)
        val main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        LaunchDriver.idle()
        standIn.serve("music")
        main.musicManager.playPlaylist("pl-1", true, false)

        // The first song's ticket fails at the absent KC1 library; the mini player keeps its title.
        val error = LaunchDriver.waitFor { LaunchDriver.texts(main).firstOrNull { it.startsWith("Error Code") } }
        assertTrue(error, error.startsWith("Error Code: 405, Message: Ticket error(") && "KC1" in error)
        val engine = GlobalContext.get().get<PlaybackController>(named("SERVICE_PLAYER"))
        val queue = (field(engine, "player").get(engine) as SessionPlaybackController).mediaPlayer.queue
        assertEquals(listOf("s-1", "s-2", "s-3"), queue.map { it.id })
        LaunchDriver.waitFor { LaunchDriver.texts(main).none { it.startsWith("Error Code") }.takeIf { it } }
        assertTrue(LaunchDriver.texts(main).containsAll(listOf("朝の散歩", "森の楽団")))
        save(main, "music_main.png")

        tap(main, main.requireViewById(R.id.music_player))
        val detail = LaunchDriver.follow(main, PlayerDetailActivity::class.java)
        save(detail, "music_detail.png")
        tap(detail, detail.binding.playerDetailView.binding.standardBottomSheetHeader)
        LaunchDriver.waitFor { detail.bottomSheetBehavior.state.takeIf { it == BottomSheetBehavior.STATE_EXPANDED } }
        save(detail, "music_detail_list.png")
        val texts = LaunchDriver.texts(detail)
        assertEquals(listOf("週末のプレイリスト", "週末に聴きたい曲", "朝の散歩", "森の楽団"), texts.subList(1, 5))
        assertEquals(listOf("朝の散歩", "森の楽団", "海辺の午後", "波音トリオ", "夜空のワルツ", "星屑カルテット"), texts.takeLast(6))
    }
}
