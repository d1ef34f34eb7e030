package com.lanretix.smartpass.ui.home.ponta

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.SignedIn
import java.io.File
import okhttp3.mockwebserver.MockResponse
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The campaign entry dialog: the entry goes to Flamingo post-entry-campaign; a second entry is refused. */
@RunWith(RobolectricTestRunner::class)
class PontaDirectEntryDialogViewModelTest {

    private fun enter(campaignId: Long, taps: Int = 1): PontaDirectEntryDialogViewModel.UiState {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[PontaDirectEntryDialogViewModel::class.java]
        viewModel.prepare("home")
        // All taps are made before the main looper is idled, so with taps = 2 the second tap
        // arrives while the first entry is still pending.
        repeat(taps) { viewModel.onClickEntry(campaignId, "Enter") }
        // The loop runs for up to 100 rounds of 40 ms, about 4 seconds; if the state never
        // settles, the current state is returned and the assertion fails on it.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Waiting for entryJob to be inactive as well means the request counts read after the
            // call include every post made.
            if (viewModel.uiState.value !is PontaDirectEntryDialogViewModel.UiState.Entry &&
                viewModel.entryJob?.isActive != true) return viewModel.uiState.value
            Thread.sleep(40)
        }
        return viewModel.uiState.value
    }

    @Test
    fun entryCompletesAndASecondEntryIsRefused() {
        SignedIn.premium(ApplicationProvider.getApplicationContext<Application>())
        assertEquals(PontaDirectEntryDialogViewModel.UiState.Complete("home"), enter(4711))
        assertEquals("test-vtkt", server.requests.last { it.path == "/v1/post-entry-campaign" }.getHeader("x-flamingo-vtkt"))

        assertEquals(PontaDirectEntryDialogViewModel.UiState.AlreadyEntryError("home"), enter(4711))

        // Two taps in a row, the second while the first entry is posting: one entry is posted.
        val posted = server.requests.count { it.path == "/v1/post-entry-campaign" }
        // `posted` is read before the double tap, so the difference counts only this call's posts;
        // a difference of 1 means the second tap did not post.
        assertEquals(PontaDirectEntryDialogViewModel.UiState.Complete("home"), enter(4713, taps = 2))
        assertEquals(1, server.requests.count { it.path == "/v1/post-entry-campaign" } - posted)

        // From here every entry post is answered with 503; the Error state carries the status as
        // the string "503" and null as its third value.
        server.answer("v1/post-entry-campaign") { MockResponse().setResponseCode(503) }
        assertEquals(PontaDirectEntryDialogViewModel.UiState.Error("home", "503", null), enter(4712))
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/home")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
