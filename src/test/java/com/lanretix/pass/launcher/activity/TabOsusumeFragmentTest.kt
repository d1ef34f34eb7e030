package com.lanretix.pass.launcher.activity

import android.os.Looper
import com.lanretix.smartpass.ui.survey.SurveyActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.ComposeTree
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabOsusumeFragmentTest {
    @Test
    fun probe() {
        val activity = Robolectric.buildActivity(SurveyActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, TabOsusumeFragment()).commitNow()
        repeat(60) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
        println("TEXTS " + ComposeTree.texts())
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/home")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
