package jp.bravovel.aupay.ui.home

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.lanretix.standin.StandInServer
import java.io.File
import jp.bravovel.aupay.AuPayDriver
import jp.bravovel.aupay.AuPayDriver.until
import jp.bravovel.aupay.R
import jp.bravovel.aupay.ui.dialog.QrReadConfirmDialog
import jp.bravovel.aupay.ui.main.AuPayActivity
import jp.bravovel.aupay.ui.settlement.SettlementActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/**
 * au PAY's scan tab, opened from the app's entry: a code the camera decodes is read by the payment
 * server, its store and amount are confirmed, and the payment's result opens the settlement screen.
 */
@RunWith(RobolectricTestRunner::class)
class ScanFragmentTest {

    private val app = AuPayDriver.app
    private var sdk: ActivityController<AuPayActivity>? = null

    /**
     * Runs before each test, so the single() checks are not thrown off by requests from earlier
     * tests.
     */
    @Before
    fun clearRequests() = server.requests.clear()

    @After
    fun closeSdk() {
        sdk?.pause()?.stop()?.destroy()
    }

    /** au PAY opened from the app's entry, on the scan tab with the camera running. */
    private fun openScanTab(): ScanFragment {
        // Granted before opening, so the scan tab can start the camera without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        sdk = AuPayDriver.open()
        sdk!!.get().findViewById<View>(R.id.tabScan).performClick()
        // Waits for both the fragment and the camera to resume, because scan() only takes effect
        // on a running decoder.
        until { ScanFragment.instance.isResumed && ScanFragment.instance.requireView().findViewById<QrBarcodeView>(R.id.barcodeView).isCameraResumed }
        return ScanFragment.instance
    }

    /** Hands [code] to the barcode view the way its decoder thread does. */
    private fun scan(fragment: ScanFragment, code: String) {
        val view = fragment.requireView().findViewById<BarcodeView>(R.id.zxingQrBarcodeSurface)
        // resultHandler is private in BarcodeView, so reflection reads it. Sending
        // zxing_decode_succeeded to it takes the same path as a real decode.
        val handler = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }.get(view) as Handler
        handler.obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
            BarcodeResult(Result(code, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget()
    }

    /** Swipes the confirmation's pay button to its end. */
    private fun swipeToPay(dialog: QrReadConfirmDialog) {
        val swipe = dialog.requireView().findViewById<View>(R.id.swipeButton)
        val time = SystemClock.uptimeMillis()
        // Down at x 0, then move and up at the button's last pixel, all with one event time: a
        // drag across the full width. For a 200 px button, the move and the up land at x 199.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to swipe.width - 1f, MotionEvent.ACTION_UP to swipe.width - 1f)
            .forEach { (action, x) -> swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 1f, 0)) }
        // Advances the main looper's clock by two seconds, so work the swipe posted with a delay
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
    }

    /**
     * Null until the fragment has added the dialog under the tag confirm. The safe cast keeps
     * polling from throwing.
     */
    private fun confirmDialog(fragment: ScanFragment) =
        fragment.childFragmentManager.findFragmentByTag("confirm") as? QrReadConfirmDialog

    private fun requests(path: String) = AuPayDriver.forms(server, path)

    private fun settlementScreen(): SettlementActivity {
        var started: Intent? = null
        until {
            // started is kept once found, because nextStartedActivity removes each intent it
            // returns. Intents for other activities are dropped.
            started = started ?: shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == SettlementActivity::class.java.name }
            started != null
        }
        // checkNotNull fails with a clear message if no settlement intent appeared within until's
        // limit of about 5 s.
        return Robolectric.buildActivity(SettlementActivity::class.java, checkNotNull(started) { "no settlement screen" }).setup().get()
    }

    @Test
    fun scannedCodeIsReadAndItsStoreAndAmountAskedToConfirm() {
        val scan = openScanTab()
        scan(scan, "STORE-QR-0001")
        until { confirmDialog(scan)?.isResumed == true }

        // The decoded text must reach read_qr_code as qrCd exactly once.
        assertEquals("STORE-QR-0001", requests("v1/read_qr_code").single()["qrCd"])
        val confirm = confirmDialog(scan)!!.requireView()
        assertEquals("Sample Bakery", confirm.findViewById<TextView>(R.id.shopName).text.toString())
        assertTrue(confirm.findViewById<TextView>(R.id.amountText).text.toString().contains("480"))
    }

    @Test
    fun confirmedPaymentIsSettledAndItsResultShown() {
        val scan = openScanTab()
        scan(scan, "STORE-QR-0001")
        until { confirmDialog(scan)?.isResumed == true }
        swipeToPay(confirmDialog(scan)!!)

        val settlement = settlementScreen()
        val pay = requests("v1/qr_pay").single()
        // The scanned code and the confirmed amount both go to qr_pay, and are compared as one
        // pair.
        assertEquals("STORE-QR-0001" to "480", pay["onetmQrCd"] to pay["payAmt"])
        assertEquals("Sample Bakery", settlement.findViewById<TextView>(R.id.qrStoreName).text.toString())
        assertTrue(settlement.findViewById<TextView>(R.id.qrPaymentAmt).text.toString().contains("480"))
        // get_qr_finish may arrive after the settlement screen is built, so it is waited for on
        // its own.
        until { requests("v1/get_qr_finish").isNotEmpty() }
        assertEquals("480", requests("v1/get_qr_finish").single()["payAmt"])
    }

    @Test
    fun paymentAboveTheBalanceIsRefusedOnTheSettlementScreen() {
        val scan = openScanTab()
        scan(scan, "STORE-QR-0002")
        until { confirmDialog(scan)?.isResumed == true }
        swipeToPay(confirmDialog(scan)!!)

        val settlement = settlementScreen()
        val message = settlement.findViewById<TextView>(R.id.paymentErrorMsg)
        assertTrue(message.isShown)
        assertEquals("残高が不足しているため、お支払いできませんでした。", message.text.toString())
        // Shown below the toolbar, not under it.
        val at = IntArray(2).also { message.getLocationInWindow(it) }
        // at[1] is the message's top edge in window coordinates.
        assertTrue(at[1] >= settlement.findViewById<View>(R.id.containerTab).bottom)
        // After a refused payment, the screen's result is cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settlement).resultCode)
    }

    @Test
    fun unknownCodeShowsTheReadErrorAndScanningResumesAfterIt() {
        val scan = openScanTab()
        val camera = scan.requireView().findViewById<QrBarcodeView>(R.id.barcodeView)
        scan(scan, "NOT-A-STORE")
        val title = app.getString(R.string.jp_bravovel_aupay_qr_read_error_dialog_title)
        // Matching the title as well keeps an unrelated alert dialog from ending the wait.
        until { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == title && it.isShowing } == true }

        val error = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.jp_bravovel_aupay_qr_read_error_dialog_message), shadowOf(error).message.toString())
        // The camera stays paused while the error is shown.
        assertFalse(camera.isCameraResumed)
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The button's work runs on the main looper, so idling it lets the camera resume before
        // the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(camera.isCameraResumed)
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/pay")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
