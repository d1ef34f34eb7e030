package com.lanretix.pass.launcher.activity

import android.os.Looper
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

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/home")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
