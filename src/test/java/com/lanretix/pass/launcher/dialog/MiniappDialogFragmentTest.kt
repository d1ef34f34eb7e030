/*
 * Drives the app from launch to the main screen and opens the home tab's QR reader. It then feeds
 * the reader a decoded QR result through its callback, so no camera is needed, and checks the
 * MiniappDialogFragment that appears. One reader fragment serves two scans. After cancel, its view
 * model must be reading again. After OK, a web view tab holding the scanned URL replaces the
 * reader. LaunchDriver.idle and waitFor run the main looper between steps, because fragment
 * transactions and dialog dismissal complete after the call that starts them.
 */
package com.lanretix.pass.launcher.dialog

import android.Manifest
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.activity.QrCodeReaderCallback
import com.lanretix.pass.launcher.activity.QrCodeReaderFragment
import com.lanretix.pass.launcher.activity.TabBaseFragment
import com.lanretix.pass.launcher.activity.UiState
import com.lanretix.pass.launcher.activity.WebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The reader's "open this URL?" dialog, as the home tab's QR reader shows it in the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MiniappDialogFragmentTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule()
    }

    @After
    fun settle() = LaunchDriver.settle()

    @Test
    fun scannedUrlDialogShowsTheUrlAndItsButtonsCallTheReaderBack() {
        // Granted before anything opens, so that openQrCodePermit can reach the reader fragment
        // without a runtime permission request in the way.
        shadowOf(LaunchDriver.app).grantPermissions(Manifest.permission.CAMERA)
        // follow carries the launch through to MainActivity; idle then drains the main looper so
        // the tabs exist before getCurrentTabFragment is read.
        val main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        LaunchDriver.idle()
        val home = main.getCurrentTabFragment()!!
        (home.findChildFragment() as TabBaseFragment).openQrCodePermit(false)
        val reader = LaunchDriver.waitFor { home.findChildFragment() as? QrCodeReaderFragment }
        val url = "https://shop.example/item?id=1"
        // Local helper used for both scans: it calls the reader's callback with a QR result for
        // url, then waits until the home tab's child fragment manager holds a
        // MiniappDialogFragment.
        fun scan(): MiniappDialogFragment {
            // The ZXing Result carries only the text and the format; raw bytes, result points and
            // the BarcodeResult's source data are null.
            QrCodeReaderCallback(reader).barcodeResult(BarcodeResult(Result(url, null, null, BarcodeFormat.QR_CODE), null))
            return LaunchDriver.waitFor { home.childFragmentManager.fragments.firstNotNullOfOrNull { it as? MiniappDialogFragment } }
        }

        // The dialog asks whether to open the scanned URL, with cancel and OK.
        val first = scan()
        val dialog = first.requireDialog()
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.qr_reader_complete_web), dialog.findViewById<TextView>(R.id.title_view).text.toString())
        assertEquals(url, dialog.findViewById<TextView>(R.id.description_view).text.toString())
        // Of the three button layouts the dialog holds, only the two-button one is visible for a
        // scanned URL.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.layout_two_button).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.layout_one_button).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.layout_two_yes_no_button).visibility)

        // Cancel: the reader scans again and the dialog is gone.
        dialog.findViewById<View>(R.id.cancel_button).performClick()
        LaunchDriver.idle()
        // reader is the instance found before the first scan, so this checks that cancel resumed
        // that same fragment rather than a new one.
        assertTrue(reader.viewModel.uiState.value is UiState.Reading)
        assertFalse(first.isAdded)
        assertFalse(dialog.isShowing)

        // OK: the main screen opens the URL in its web view tab and the reader closes.
        scan().requireDialog().findViewById<View>(R.id.ok_button).performClick()
        LaunchDriver.idle()
        // The current tab's child fragment is now the web view, and the URL reaches it as the
        // extra_url argument.
        val web = main.getCurrentTabFragment()!!.findChildFragment()
        assertTrue(web is WebViewFragment)
        assertEquals(url, web!!.requireArguments().getString("extra_url"))
        assertFalse(reader.isAdded)
    }
}
