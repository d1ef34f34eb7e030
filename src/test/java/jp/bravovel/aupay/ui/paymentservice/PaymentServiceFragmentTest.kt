package jp.bravovel.aupay.ui.paymentservice

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.lanretix.standin.StandInServer
import java.io.File
import jp.bravovel.aupay.AuPayDriver
import jp.bravovel.aupay.AuPayDriver.until
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.ui.dialog.QrReadConfirmDialog
import jp.bravovel.aupay.ui.settlement.SettlementActivity
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.SchemeType
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The payment-service screen: a payment-service link in a page of au PAY's web screen opens it,
 * and the code in the link is read by the payment server and its store and amount asked to confirm.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentServiceFragmentTest {

    private val app = AuPayDriver.app

    /** A navigation of [webView] to [url], handed to its client as the web view does. */
    private fun navigate(webView: WebView, url: String) = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
        object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

    @Test
    fun paymentServiceLinkInTheWebScreenReadsItsCodeAndAsksToConfirm() {
        // au PAY's home opens its payment history page in the SDK's web screen.
        val home = AuPayDriver.open().get()
        home.findViewById<View>(R.id.qrPaymentHistoryButton).performClick()
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val link = "auwallet://paymentservice?code=MINI-0001"
        // true means the client handled the link itself rather than letting the web view load it.
        assertTrue(navigate(web.findViewById(R.id.webView), link))
        // The screen was started for a result, so its intent is read from
        // nextStartedActivityForResult, not nextStartedActivity.
        val started = shadowOf(web).nextStartedActivityForResult.intent
        assertEquals(PaymentServiceActivity::class.java.name, started.component!!.className)

        val screen = Robolectric.buildActivity(PaymentServiceActivity::class.java, started).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentByTag("PaymentServiceFragment") as PaymentServiceFragment
        // The read request runs off the main thread. Once the dialog has resumed, the reply has
        // been shown.
        until { (fragment.childFragmentManager.findFragmentByTag("confirm") as? QrReadConfirmDialog)?.isResumed == true }

        // qrCd carries the whole link, not just its code parameter.
        assertEquals(link, AuPayDriver.forms(server, "v1/read_qr_code").single()["qrCd"])
        val confirm = fragment.childFragmentManager.findFragmentByTag("confirm")!!.requireView()
        assertEquals("Sample Mini Shop", confirm.findViewById<TextView>(R.id.shopName).text.toString())
        assertTrue(confirm.findViewById<TextView>(R.id.amountText).text.toString().contains("300"))
    }

    @Test
    fun readErrorForAnUnknownCodeIsShownAgainAfterThePaymentServiceScreenPausesAndResumes() {
        val home = AuPayDriver.open().get()
        home.findViewById<View>(R.id.qrPaymentHistoryButton).performClick()
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(navigate(web.findViewById(R.id.webView), "auwallet://paymentservice?code=MINI-9999"))
        // Kept as a controller, so the screen can be paused and resumed later.
        val screen = Robolectric.buildActivity(PaymentServiceActivity::class.java, shadowOf(web).nextStartedActivityForResult.intent).setup()
        val title = app.getString(R.string.jp_bravovel_aupay_qr_read_error_dialog_mini_service_title)
        until { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == title && it.isShowing } == true }

        // The user leaves the screen briefly: the error is still there to report and finish with.
        screen.pause().resume()
        until { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val error = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(error.isShowing)
        // The title check confirms that the dialog showing after the resume is still the
        // mini-service read error.
        assertEquals(title, shadowOf(error).title.toString())
    }

    @Test
    fun paymentServiceScreenStillIgnoresBackAfterItIsRecreated() {
        AuPayDriver.open()
        val intent = Intent(app, PaymentServiceActivity::class.java)
            .putExtra(SchemeType.PAYMENT_SERVICE_MINI.schemeUrl, "auwallet://paymentservice?code=MINI-0001")
        val screen = Robolectric.buildActivity(PaymentServiceActivity::class.java, intent).setup()
        until { (screen.get().supportFragmentManager.findFragmentByTag("PaymentServiceFragment") as PaymentServiceFragment)
            .childFragmentManager.findFragmentByTag("confirm")?.isResumed == true }

        // Rotated, the screen is built again; back must still leave it open.
        screen.recreate()
        screen.get().onBackPressedDispatcher.onBackPressed()
        // Not finishing after back means the recreated screen still consumed it.
        assertFalse(screen.get().isFinishing)
    }

    @Test
    fun settlementScreenRecreatedStillStoresTheCallbackStatusOnBack() {
        AuPayDriver.open()
        // Seeds the shared callback URL. The assertion below expects status=failure to be appended
        // to it.
        SchemePaymentInfoCacheHelper.setCallBack("https://shop.example/done")
        // Settlement info carrying only the error message E01, which the assertion below pairs
        // with status=failure.
        val intent = Intent(app, SettlementActivity::class.java).putExtra("QrSettlementInfo", QrSettlementInfoModel(payErrMsg = "E01"))
        // Recreated right after setup, so back is pressed on the rebuilt instance.
        val screen = Robolectric.buildActivity(SettlementActivity::class.java, intent).setup().recreate()

        screen.get().onBackPressedDispatcher.onBackPressed()
        assertEquals("https://shop.example/done?status=failure", SchemePaymentInfoCacheHelper.callBack)
        assertTrue(screen.get().isFinishing)
        // The callback lives in SchemePaymentInfoCacheHelper, outside the activity, so it is
        // cleared here.
        SchemePaymentInfoCacheHelper.clear()
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/pay")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
