package com.lanretix.smartpass.ui.multiplecoupon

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
 * The multiple-coupon barcode screen (its feature flag is off in production, so it is started
 * directly): each chosen weekly coupon's barcode, from the Subaru detail and status.
 */
@RunWith(RobolectricTestRunner::class)
class MultipleCouponBarcodeViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds a weekly coupon whose name and image path are derived from the id (904 gives "Weekly
     * 904"); the discount and type are the same for every coupon.
     */
    private fun weekly(id: Long) = CouponComponent.WeeklyContent(
        id, "Weekly $id", "https://img.example/$id.png",
        CouponComponent.WeeklyContent.CouponDiscountType.Free, CouponComponent.WeeklyContent.Type.Other,
    )

    private fun loaded(vararg ids: Long): MultipleCouponBarcodeViewModel.UiState {
        val intent = Intent(app, LocationSettingActivity::class.java)
            .putExtra("EXTRA_COUPON_BARCODE", Json.encodeToString(ids.map { weekly(it) }))
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[MultipleCouponBarcodeViewModel::class.java]
        viewModel.load(false)
        // The loop runs for up to 150 rounds of 40 ms, about 6 seconds; the first state that is
        // not Loading is returned, so an error ends the wait as early as a success does.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.uiState.value
            if (state !is MultipleCouponBarcodeViewModel.UiState.Loading) return state
            Thread.sleep(40)
        }
        return viewModel.uiState.value
    }

    @Test
    fun barcodesOfTheChosenCoupons() {
        SignedIn.premium(app)
        // Two ids are requested, so each list checked below must hold exactly two entries; the
        // cast fails the test if the state is not Success.
        val state = loaded(904, 901) as MultipleCouponBarcodeViewModel.UiState.Success
        assertEquals(listOf("24012345678905", "24099999999990"), state.couponList.map { it.couponBarcodeCard.couponBarcodeText })
        assertEquals(listOf("Free coffee (S)", "Half-price sandwich"), state.couponList.map { it.logCouponName })
        // `all` requires every coupon to have written a non-empty image file.
        assertTrue(state.couponList.all { File(it.couponBarcodeCard.couponBarcodeImagePath).length() > 0 })
    }

    @Test
    fun aUsedOrRefusedCouponShowsThePartialError() {
        SignedIn.premium(app)
        // 906: its barcode has been used at the register.
        server.answer("v1/coupon/906/detail") { MockResponse().setBody(server.data("v1/coupon/901/detail.json")!!.replace("\"id\": 901", "\"id\": 906")) }
        server.answer("v1/coupon/906/status") {
            MockResponse().setBody(server.data("v1/coupon/904/status.json")!!.replace("\"lw_barcode_used\": false", "\"lw_barcode_used\": true"))
        }
        // One usable coupon and one used coupon still give the error state, not a shorter success
        // list.
        assertEquals(MultipleCouponBarcodeViewModel.UiState.PartialCouponError(null), loaded(901, 906))

        // 905: the detail is refused.
        server.answer("v1/coupon/905/detail") { MockResponse().setResponseCode(503) }
        assertEquals(MultipleCouponBarcodeViewModel.UiState.PartialCouponError(null), loaded(905))

        // With no ids, the extra holds an empty JSON list, which also ends in the error state.
        assertEquals(MultipleCouponBarcodeViewModel.UiState.PartialCouponError(null), loaded())
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/coupon")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
