package com.lanretix.smartpass.ui.home.ponta

import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.activity.AuPayActivity
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.activity.TabOsusumeFragment
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.testing.ComposeTree
import com.lanretix.testing.SignedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PontaCardDialogFragmentTest {

    companion object {
        /** The start's data (an empty home); the Ponta answers are in standin/home. */
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("shell/session")
    }

    @After
    fun settle() {
        Firebase.remoteConfig.setDefaultsAsync(mapOf("au_pay_sdk_enable" to false))
        LaunchDriver.settle()
    }

    private lateinit var main: MainActivity

    /** Signed in, the home's Ponta card event opens the card sheet, shown once the data's card number and balance are. */
    private fun showCard(): TabOsusumeFragment {
        standIn.serve("shell/session")
        main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        standIn.serve("home")
        SignedIn.premium(LaunchDriver.app)
        val home = main.getCurrentTabFragment()!!.findChildFragment() as TabOsusumeFragment
        // What a tap on the Ponta shelf's barcode sends (TabOsusumeViewModel.onBarcodeClicked).
        home.viewModel.pontaStateEventState.value = TabOsusumeViewModel.PontaStateEvent.ShowPontaCardDialog
        ComposeTree.waitUntil { ComposeTree.texts().containsAll(listOf("1234 5678 9012 3456", "1,200P")) }
        return home
    }

    /** The au PAY screens started since the last call. */
    private fun auPayStarts() = generateSequence { shadowOf(LaunchDriver.app).nextStartedActivity }
        .count { it.component?.className == AuPayActivity::class.java.name }

    @Test
    fun cardShowsNumberAndBalance() {
        val home = showCard()
        // The sheet is drawn over the scrim: the card's orange is in the dialog's picture.
        val screen = (home.childFragmentManager.findFragmentByTag("PontaCardDialogFragment") as PontaCardDialogFragment).dialog!!.window!!.decorView
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        val pixels = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
        assertTrue(pixels.any { it == 0xFFF28920.toInt() })
    }

    /** The card's au PAY button opens au PAY once; back on the card, its resume update opens nothing. */
    @Test
    fun auPayOpensOnce() {
        Firebase.remoteConfig.setDefaultsAsync(mapOf("au_pay_sdk_enable" to true))
        showCard()
        auPayStarts()
        ComposeTree.click("au PAYを開く")
        assertEquals(1, auPayStarts())
        LaunchDriver.controller(main).pause().resume()
        ComposeTree.idle()
        assertEquals(0, auPayStarts())
    }
}
