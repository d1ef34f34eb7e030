package com.lanretix.pass.launcher.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.smartpass.ui.survey.SurveyActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.ComposeTree
import java.io.File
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

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/home")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
