package com.lanretix.smartpass.ui.pickablecoupon

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.activity.MainActivity
import org.junit.After
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The coupon course picker tab: its title bar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TabPickableCouponSelectFragmentTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule()
    }

    @After
    fun settle() = LaunchDriver.settle()

    /** On a phone the title bar's menu button opens the side bar. */
    @Test
    fun menuButtonOpensTheSideBar() {
        val main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        LaunchDriver.idle()
        main.openPickableCouponSelect("shelf-1", false)
        LaunchDriver.idle()
        // The picker is looked up as the child fragment of the current tab fragment; the cast
        // fails if opening it left any other fragment there.
        val picker = main.getCurrentTabFragment()!!.findChildFragment() as TabPickableCouponSelectFragment
        picker.requireView().findViewById<View>(R.id.image_menu_bar_button).performClick()

        val drawer = main.requireViewById<DrawerLayout>(R.id.layout_drawer)
        // The drawer slides in as frames are drawn.
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        LaunchDriver.waitFor(5_000) {
            main.window.decorView.draw(frame)
            drawer.isDrawerOpen(main.requireViewById(R.id.side_bar)).takeIf { it }
        }
    }
}
