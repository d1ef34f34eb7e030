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
import androidx.work.WorkManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.brivalor.library.crypto.KKProvider
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.testing.CryptoLibrariesShadow
import com.zalleto.karuta.playback.sdk.AsyncLogger
import com.zalleto.karuta.playback.sdk.Environment
import com.zalleto.karuta.playback.sdk.EventDispatcher
import com.zalleto.karuta.playback.sdk.PlaybackController
import com.zalleto.karuta.playback.sdk.PlaybackDependencies
import com.zalleto.karuta.playback.sdk.PlaybackSDK
import com.zalleto.karuta.playback.sdk.PlayerManager
import com.zalleto.karuta.playback.sdk.PlayerState
import com.zalleto.karuta.playback.sdk.PreferenceStore
import com.zalleto.karuta.playback.sdk.SessionPlaybackController
import com.zalleto.karuta.playback.ui.miniplayer.PlaybackMiniPlayer
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity
import com.zalleto.karuta.player.service.PlaybackService
import java.io.File
import java.security.Security
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Music from behind the SDK's signing check and its native crypto libraries. The test starts the
 * SDK as PlaybackImpl.initialize does once the check has passed, with the crypto libraries as
 * they'd be present (shadows that hand the data on unchanged: the stand-in server serves the
 * ticket and the audio in plain form: a few silent MP3 frames whose Xing header tells of 261 s),
 * and stores the session the SDK's login would. The app's MusicManager then plays a playlist from
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [CryptoLibrariesShadow.PandoraShadow::class, CryptoLibrariesShadow.KC1Shadow::class,
    CryptoLibrariesShadow.KKDRMShadow::class])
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
        fun call(name: String, vararg args: Any, owner: Any = playback) =
            owner.javaClass.declaredMethods.first { it.name == name }.apply { isAccessible = true }.invoke(owner, *args)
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
        call("initCryptoLibraries", app, owner = field(playback, "Companion").get(null))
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
        Security.removeProvider(KKProvider.NAME)
        LaunchDriver.settle()
    }

    private fun save(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/$name").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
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

        // The first song plays (the served ExoPlayer): the mini player shows its pause button, and
        // its progress moves on.
        val mini = main.requireViewById<PlaybackMiniPlayer>(R.id.music_player).binding
        LaunchDriver.waitFor { mini.buttonPause.takeIf { it.isShown } }
        LaunchDriver.waitFor { mini.progressBar.progress.takeIf { it > 0 } }
        assertTrue(main.musicManager.isPlaying())
        val engine = GlobalContext.get().get<PlaybackController>(named("SERVICE_PLAYER"))
        val queue = (field(engine, "player").get(engine) as SessionPlaybackController).mediaPlayer.queue
        assertEquals(listOf("s-1", "s-2", "s-3"), queue.map { it.id })
        assertTrue(LaunchDriver.texts(main).containsAll(listOf("朝の散歩", "森の楽団")))
        save(main, "music_main.png")
        // Pause and play from the mini player: the playback state and its button follow.
        tap(main, mini.buttonPause)
        LaunchDriver.waitFor { mini.buttonPlay.takeIf { it.isShown } }
        assertFalse(main.musicManager.isPlaying())
        save(main, "music_main_paused.png")
        tap(main, mini.buttonPlay)
        LaunchDriver.waitFor { mini.buttonPause.takeIf { it.isShown } }
        assertTrue(main.musicManager.isPlaying())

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

    @Test
    fun sdkLoadsIntoTheHostsKoin() {
        // The host app has started its own global Koin before the SDK's init; a fresh SDK
        // instance, whose logger hasn't been resolved yet.
        startKoin { androidContext(LaunchDriver.app) }
        val sdk = playback.javaClass.getDeclaredConstructor().newInstance()
        sdk.javaClass.getDeclaredMethod("initKoin", Application::class.java, Environment::class.java)
            .apply { isAccessible = true }.invoke(sdk, LaunchDriver.app, Environment.Production)
        assertNotNull(GlobalContext.get().getOrNull<AsyncLogger>())
    }

    @Test
    fun readyPlayerSchedulesReLogin() {
        startSdkBehindSignatureCheck(LaunchDriver.app)
        GlobalContext.get().get<PlayerManager>().playerListener.onQueueChanged(PlayerState.Ready)
        val work = WorkManager.getInstance(LaunchDriver.app).getWorkInfosByTag("Karuta_ReLoginWorker").get()
        assertEquals(1, work.size)
    }
}
