package com.lanretix.pass.launcher.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.smartpass.ui.survey.SurveyActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.ComposeTree
import java.io.File
import java.util.Locale
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/**
 * The home tab's screen: TabOsusumeFragment draws the feed its view model builds from the
 * stand-in server's data (standin/home). It is shown in one of the app's Hilt fragment activities.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class TabOsusumeFragmentTest {
    @Test
    fun feedFramesShowInTheirOrder() {
        val activity = Robolectric.buildActivity(SurveyActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, TabOsusumeFragment()).commitNow()
        var texts = emptyList<String>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            texts = ComposeTree.texts()
            if ("Pick your course" in texts) break
            Thread.sleep(30)
        }
        // The global navigation and the Ponta frame come first, then the weekly frame with its
        // course shelf, then the deals (when not below the screen's end).
        val weekly = texts.indexOf("Weekly frame")
        assertTrue(texts.toString(), weekly >= 0 && "Pick your course" in texts)
        assertTrue(texts.toString(), texts.indexOf("Coupons") in 0 until texts.indexOf("Ponta frame") && texts.indexOf("Ponta frame") < weekly)
        assertTrue(texts.toString(), "Deals frame" !in texts || texts.indexOf("Deals frame") > weekly)
    }

    /**
     * From the app's start with the launch data: the daily frame's weather card shows the served
     * forecast with its icon, which the stand-in serves (orange placeholder) in place of the CDN.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1800dp")
    fun weatherCardShowsForecastWithServedIcon() {
        server.shutdown()
        server = StandInServer(File("src/test/resources/standin/launch")).start()
        try {
            val screen = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java).window.decorView
            val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            LaunchDriver.waitFor {
                screen.draw(Canvas(shot))
                val text = ComposeTree.nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "現在23℃" } == true }
                text?.let { generateSequence(it) { n -> n.parent }.first { n -> SemanticsActions.OnClick in n.config }.boundsInWindow }
                    ?.takeIf { b -> (b.left.toInt() until b.right.toInt()).any { x -> (b.top.toInt() until b.bottom.toInt()).any { y -> shot.getPixel(x, y) == 0xFFFF9800.toInt() } } }
            }
        } finally {
            LaunchDriver.settle()
            server.shutdown()
            server = StandInServer(File("src/test/resources/standin/home")).start()
        }
    }

    /**
     * From the app's start with the launch data and the device in Naha: allowing location through
     * the pre-dialog and the permission request asks the forecast for the device's place (the fused
     * location stand-in hands on what LocationManager knows) and the card shows the geocoder's area.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1800dp")
    fun weatherCardShowsForecastForDevicePlace() {
        server.shutdown()
        server = StandInServer(File("src/test/resources/standin/launch")).start()
        try {
            shadowOf(LaunchDriver.app.getSystemService(LocationManager::class.java))
                .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 26.2124; longitude = 127.6809; time = 1 })
            val main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
            val home = main.getCurrentTabFragment()!!.findChildFragment() as TabOsusumeFragment
            val service = home.viewModel.dailyUpdateTask.weatherForecastUpdateSubTask.let { t -> t.javaClass.getDeclaredField("geocodingService").apply { isAccessible = true }.get(t) }
            val geocoder = service.javaClass.getDeclaredField("geocoder").apply { isAccessible = true }.get(service) as Geocoder
            shadowOf(geocoder).setFromLocation(listOf(Address(Locale.JAPAN).apply { countryCode = "JP"; adminArea = "沖縄県"; locality = "那覇市" }))
            // The user sees the weather card before answering (the shelf's location text is collected
            // only while the card is laid out, and layout runs here only when the tree is read).
            ComposeTree.waitUntil(20_000) { ComposeTree.texts().let { t -> "次へ" in t && t.any { "現在23℃" in it } } }
            ComposeTree.click("次へ")
            val request = LaunchDriver.waitFor { shadowOf(main).lastRequestedPermission }
            shadowOf(LaunchDriver.app).grantPermissions(*request.requestedPermissions)
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
            val forecasts = { server.requests.mapNotNull { it.path }.filter { it.startsWith("/wxdata/forecast?") } }
            try {
                ComposeTree.waitUntil { forecasts().any { it.startsWith("/wxdata/forecast?lat=26.2124&lon=127.6809&") } }
            } catch (e: AssertionError) {
                throw AssertionError("${e.message}; forecasts asked: ${forecasts()}", e)
            }
            ComposeTree.waitUntil { ComposeTree.texts().any { "現在23℃ 那覇市" in it } }
            val screen = main.window.decorView
            val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
            File("target/weather-device-place.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            LaunchDriver.settle()
            server.shutdown()
            server = StandInServer(File("src/test/resources/standin/home")).start()
        }
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/home")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
