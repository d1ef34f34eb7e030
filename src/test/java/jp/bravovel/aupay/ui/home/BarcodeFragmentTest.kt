package jp.bravovel.aupay.ui.home

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.lanretix.standin.StandInServer
import java.io.File
import java.time.Duration
import jp.bravovel.aupay.AuPayDriver
import jp.bravovel.aupay.AuPayDriver.until
import jp.bravovel.aupay.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * au PAY's code tab, opened from the app's entry: the one-time code of the top-screen inquiry is
 * shown as its number, a barcode and a QR code; once its five minutes are up the expiry shows and
 * its button asks the server for a new code.
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeFragmentTest {

    /** The text [view]'s bitmap encodes, read back with ZXing. */
    private fun decode(view: ImageView): String {
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    @Test
    fun serversOneTimeCodeShowsAsNumberBarcodeAndQrUntilItExpires() {
        val sdk = AuPayDriver.open()
        val code = BarcodeFragment.instance.requireView()
        val number = code.findViewById<TextView>(R.id.barCodeNumberView)
        until { number.text.toString() == "2712345678901234" }
        assertEquals("2712345678901234", number.text.toString())
        assertEquals("2712345678901234", decode(code.findViewById(R.id.barCodeView)))
        assertEquals(View.VISIBLE, code.findViewById<View>(R.id.qrcodeLayout).visibility)
        assertEquals("QR2712345678901234", decode(code.findViewById(R.id.qrCodeView)))
        assertEquals("04:59", code.findViewById<TextView>(R.id.qrUpdate).text.toString())

        // The code lasts five minutes; then the expiry shows and its button asks the server for a new one.
        val codeArea = code.findViewById<View>(R.id.payCodeArea)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(295))
        assertEquals(View.VISIBLE, codeArea.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val error = code.findViewById<View>(R.id.includeQrError)
        assertEquals(View.GONE, codeArea.visibility)
        assertEquals(sdk.get().getString(R.string.jp_bravovel_aupay_qr_error_over_barcode_period_message),
            error.findViewById<TextView>(R.id.errorTxt).text.toString())
        server.requests.clear()
        error.findViewById<View>(R.id.errorBtn).performClick()
        until { number.text.toString() == "2712345678901234" && codeArea.visibility == View.VISIBLE }
        assertEquals(1, AuPayDriver.forms(server, "v1/au_pay_top_screen_inquiry").size)
        assertEquals("04:59", code.findViewById<TextView>(R.id.qrUpdate).text.toString())
        sdk.pause().stop().destroy()
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/pay")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
