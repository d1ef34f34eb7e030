package com.lanretix.pass.launcher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.lanretix.pass.launcher.activity.MainActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The launch example of the README: starts the stand-in server with the CDN files of
 * src/test/resources/standin/launch, starts the manifest's launcher activity as Android would,
 * follows the started activities (splash, first-run walkthrough) to the main screen, prints what
 * each screen shows and saves the main screen (header, home feed, footer) to target/launch.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class LaunchExample {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("launch")
    }

    @After
    fun settle() = LaunchDriver.settle()

    @Test
    fun launchReachesMainScreen() {
        val main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java, ::print)
        // The home feed comes from the data's files; its first frame is the global navigation.
        LaunchDriver.waitFor { LaunchDriver.texts(main).takeIf { "Coupons" in it } }
        print(main)
        assertTrue(LaunchDriver.texts(main).containsAll(listOf("ホーム", "さがす", "お気に入り", "マイページ")))
        save(main.window.decorView, File("target/launch.png"))
    }

    private fun print(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        LaunchDriver.texts(activity).forEach { println("  $it") }
    }

    private fun save(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path} (${bitmap.width}x${bitmap.height})")
    }
}
