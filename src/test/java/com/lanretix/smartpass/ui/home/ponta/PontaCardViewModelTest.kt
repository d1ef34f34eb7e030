package com.lanretix.smartpass.ui.home.ponta

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.SignedIn
import java.io.File
import okhttp3.mockwebserver.MockResponse
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Ponta card sheet's barcode: the card number the Flamingo barcode check answers, drawn as a Codabar image. */
@RunWith(RobolectricTestRunner::class)
class PontaCardViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A new activity brings a new ViewModelStore, so each call gets a new view model that starts
     * from its initial state.
     */
    private fun loadedViewModel(): PontaCardViewModel {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[PontaCardViewModel::class.java]
        viewModel.loadBarcode()
        // Results posted to the main looper only land when it is idled, and other work needs real
        // time, so the loop alternates idling with 50 ms sleeps. It runs for up to 100 rounds,
        // about 5 seconds, and returns early once impressionType is set; if that never happens,
        // the last state is returned and the assertions fail on it.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // A non-null impressionType is taken as the end of loading for the success case and
            // for every refusal or error case below.
            if (viewModel.uiState.value.impressionType != null) return viewModel
            Thread.sleep(50)
        }
        return viewModel
    }

    @Test
    fun barcodeOfTheLinkedCard() {
        SignedIn.premium(app)
        // The answer is the recorded JSON from the data folder; the `!!` fails the test at once if
        // that file is missing.
        server.answer("v1/check-ponta-barcode") { MockResponse().setBody(server.data("POST/v1/check-ponta-barcode.json")!!) }
        val state = loadedViewModel().uiState.value
        assertEquals("1234567890123456", state.cardNumber)
        assertEquals(true, state.isLinkedPonta)
        assertNull(state.barcodeMessage)
        // The image path must name a non-empty file, which shows the image was written to disk and
        // not only that a path was set.
        assertTrue(File(assertNotNullValue(state.barcodeImagePath)).length() > 0)
        // `last` picks the most recent barcode check request, so earlier requests on the shared
        // server do not affect the header check.
        val request = server.requests.last { it.path!!.startsWith("/v1/check-ponta-barcode") }
        assertEquals("test-vtkt", request.getHeader("x-flamingo-vtkt"))
    }

    /**
     * Three loads run in order, signed out, then an unlinked answer, then a server error, and each
     * step replaces the barcode check answer set before it.
     */
    @Test
    fun refusedOrUnlinkedCardShowsItsMessage() {
        // Signed out: no request, the sign-in message.
        assertEquals(app.getString(R.string.ponta_card_needs_login), loadedViewModel().uiState.value.barcodeMessage)

        SignedIn.premium(app)
        server.answer("v1/check-ponta-barcode") {
            MockResponse().setBody("""{"ponta_relation": false, "ponta_id": null, "is_barcode_display": false}""")
        }
        val unlinked = loadedViewModel().uiState.value
        assertEquals(app.getString(R.string.ponta_card_needs_relation), unlinked.barcodeMessage)
        assertNull(unlinked.cardNumber)

        // A bare 500 with no body exercises the failure path rather than parsing a body.
        server.answer("v1/check-ponta-barcode") { MockResponse().setResponseCode(500) }
        val failed = loadedViewModel().uiState.value
        assertEquals(app.getString(R.string.ponta_card_error), failed.barcodeMessage)
        assertNull(failed.barcodeImagePath)
    }

    /**
     * Asserts that value is not null and returns it as a non-null String that File accepts; the
     * `!!` cannot throw once the assertion has passed.
     */
    private fun assertNotNullValue(value: String?): String { assertNotNull(value); return value!! }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/home")).start() }

        /**
         * runCatching stops a failure in shutdown from failing the class after its tests have run.
         */
        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
