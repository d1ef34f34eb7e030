package jp.bravovel.aupay.ui.charge

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.webkit.WebView
import java.io.File
import com.lanretix.standin.StandInServer
import jp.bravovel.aupay.AuPayDriver
import jp.bravovel.aupay.AuPayDriver.until
import jp.bravovel.aupay.R
import jp.bravovel.aupay.ui.main.AuPayActivity
import jp.bravovel.aupay.ui.web.WebViewActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * au PAY's charge screen, opened from the home screen's charge button: it loads the charge page,
 * hands it the user's conditions, and opens the page's card link with the user's card status.
 */
@RunWith(RobolectricTestRunner::class)
class ChargeActivityTest {

    private val app = AuPayDriver.app
    /**
     * Nullable, so closeSdk does nothing if open() threw before this was assigned.
     */
    private var sdk: ActivityController<AuPayActivity>? = null

    @After
    fun closeSdk() {
        sdk?.pause()?.stop()?.destroy()
    }

    @Test
    fun chargePageGetsTheUsersConditionsAndItsCardLinkOpensWithTheCardStatus() {
        val network = app.getSystemService(ConnectivityManager::class.java)
        // Set before open(), so the active network already has internet capability when the SDK
        // and the charge screen start.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        sdk = AuPayDriver.open()
        sdk!!.get().findViewById<View>(R.id.qrPurposeChargeButton).performClick()
        // Under Robolectric the click only records the started intent, so the charge screen is
        // created by building the activity from that intent.
        val charge = Robolectric.buildActivity(ChargeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = charge.findViewById<WebView>(R.id.chargeView)
        assertEquals(app.getString(R.string.jp_bravovel_aupay_other_charge), shadowOf(page).lastLoadedUrl)

        // The page asks for the user's conditions: the balances of the top-screen inquiry.
        val client = shadowOf(page).webViewClient
        // Calls the client directly, as the page's navigation would. The reply comes back as
        // JavaScript evaluated on the page, so the last evaluated script carries the conditions.
        client.shouldOverrideUrlLoading(page, "auwallet://setusercondition")
        val script = shadowOf(page).lastEvaluatedJavascript
        // Passing script as the message prints the whole script when the check fails.
        assertTrue(script, script.startsWith("javascript:setUserCondition({") && script.contains("\"payoutableBalance\":1200"))

        // The card link asks the server for the card status first.
        server.requests.clear()
        client.shouldOverrideUrlLoading(page, "auwallet://charge/aupaycard?url=" + Uri.encode("https://card.example/apply"))
        var opened: Uri? = null
        // nextStartedActivity removes each intent it returns, so intents for other activities are
        // used up and skipped until one targets WebViewActivity. That intent's data is kept in
        // opened.
        until { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == WebViewActivity::class.java.name }?.also { opened = it.data } != null }
        // single() fails if the card link made no inquiry, or more than one, since the clear.
        assertEquals("1", AuPayDriver.forms(server, "v1/au_pay_top_screen_inquiry").single()["getCreditFlg"])
        assertEquals("https://card.example/apply", opened.toString().substringBefore('?'))
        // Both query parameters are compared as one pair, so a failure shows both values.
        assertEquals("1" to "2", opened!!.getQueryParameter("user_type") to opened!!.getQueryParameter("credit_contract"))
    }

    companion object {
        /**
         * Assigned in startServer before any test runs.
         */
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/pay")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
