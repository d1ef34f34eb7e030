package com.lanretix.smartpass.ui.services

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.activity.MainActivity
import org.junit.After
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServiceListScreenTest {

    companion object {
        /** The start's data (an empty home); the service list's is in standin/tabs. */
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("shell/session")
    }

    @After
    fun settle() = LaunchDriver.settle()

    /** smps-app://servicelist handed to the running app shows the server's sections on screen. */
    @Test
    fun serviceListLinkShowsSections() {
        val main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        LaunchDriver.idle()
        standIn.serve("tabs")
        LaunchDriver.controller(main).newIntent(Intent(main, MainActivity::class.java).setData(Uri.parse("smps-app://servicelist")))

        // Compose lays the list out when it is drawn.
        val view = main.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        LaunchDriver.waitFor {
            view.draw(canvas)
            LaunchDriver.texts(main).takeIf { it.containsAll(listOf("Shopping", "Mall", "Travel", "Hotels", "Trains")) }
        }
    }
}
