package com.lanretix.smartpass.ui.coupon

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.SignedIn
import java.io.File
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The coupon detail screen's view model as TabCouponDetailFragment opens it for a weekly coupon:
 * the Subaru detail and status from the stand-in server (standin/coupon), the barcode of the code.
 */
@RunWith(RobolectricTestRunner::class)
class TabCouponDetailViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds a new activity on each call, so each call gets its own view model. The loop idles the
     * main looper and polls up to 150 times with 40 ms sleeps, about 6 seconds. It returns the
     * first Success or Error it sees, and on timeout it returns whatever state is current.
     */
    private fun loaded(couponId: Long): TabCouponDetailViewModel.UiState {
        val weekly = CouponComponent.WeeklyContent(
            couponId, "Weekly coffee", "https://img.example/w.png",
            CouponComponent.WeeklyContent.CouponDiscountType.Free, CouponComponent.WeeklyContent.Type.Other,
        )
        // The coupon is encoded to JSON text and put on the host activity's intent before the
        // activity is built, so the extra is in place when the view model is first obtained.
        val intent = Intent(app, LocationSettingActivity::class.java).putExtra("EXTRA_WEEKLY_CONTENT", Json.encodeToString(weekly))
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[TabCouponDetailViewModel::class.java]
        viewModel.load(false)
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.uiState.value
            if (state is TabCouponDetailViewModel.UiState.Success || state is TabCouponDetailViewModel.UiState.Error) return state
            Thread.sleep(40)
        }
        return viewModel.uiState.value
    }

    @Test
    fun detailAndBarcodeOfTheCode() {
        SignedIn.premium(app)
        // The order matters: the next test shows that the same coupon 901, loaded while signed
        // out, ends in Error.
        val state = loaded(901) as TabCouponDetailViewModel.UiState.Success
        val detail = state.detail!!
        assertEquals("Free coffee (S)", detail.couponTitle)
        assertEquals("Show the barcode at the register.", detail.couponUsages)
        assertEquals("Once per member.", detail.couponRequirements)
        // Only the far-future end date is required in the text, so the wording around it may
        // change; the text itself is passed as the failure message.
        assertTrue(detail.publicPeriod.text, detail.publicPeriod.text.contains("2099/12/31"))
        assertEquals(false, detail.targetPeriod?.outsidePeriod)
        val barcode = state.couponBarcodeCard!!
        assertEquals("24012345678905", barcode.couponBarcodeText)
        // The barcode image must exist as a non-empty file at the path the state gives, not just
        // be named.
        assertTrue(File(barcode.couponBarcodeImagePath).length() > 0)
        // Confirms that loading also called this coupon's status endpoint, not only its detail.
        assertTrue(server.requests.any { it.path == "/v1/coupon/901/status" })
    }

    @Test
    fun expiredRefusedOrNotPremiumShowsTheErrorScreen() {
        // Signed out: a premium coupon is not for this user.
        assertEquals(TabCouponDetailViewModel.UiState.Error(), loaded(901))

        SignedIn.premium(app)
        // Coupon 902 is 901's stored detail with the end date moved into the past and the id text
        // replaced, so expiry is its only difference. Both replace calls depend on the exact text
        // and spacing in the JSON file, and they do nothing if it differs.
        val expired = server.data("v1/coupon/901/detail.json")!!.replace("2099-12-31T23:59:59+0900", "2021-01-01T00:00:00+0900")
        server.answer("v1/coupon/902/detail") { MockResponse().setBody(expired.replace("\"id\": 901", "\"id\": 902")) }
        assertEquals(TabCouponDetailViewModel.UiState.Error(), loaded(902))

        // Coupon 903's detail request is answered with 404, so loading it exercises a refused
        // request.
        server.answer("v1/coupon/903/detail") { MockResponse().setResponseCode(404) }
        assertEquals(TabCouponDetailViewModel.UiState.Error(), loaded(903))
    }

    companion object {
        /**
         * Started before the first test and shut down after the last one; runCatching keeps a
         * failing shutdown from failing the class.
         */
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/coupon")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
