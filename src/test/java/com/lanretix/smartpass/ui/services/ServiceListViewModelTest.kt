package com.lanretix.smartpass.ui.services

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.standin.StandInServer
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceListViewModelTest {

    /** Job 22: the service list shows the server's sections in its order, with the bubbles in their period. */
    @Test
    fun sectionsInServerOrderAndBubblesInPeriod() {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[ServiceListViewModel::class.java]
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            // Returning only skips that round's sleep; the remaining rounds keep idling the
            // looper.
            if (viewModel.uiState.value is UiState.Success) return@repeat
            Thread.sleep(30)
        }

        // If the state never became Success, this cast throws ClassCastException instead of an
        // assertion failure.
        val list = (viewModel.uiState.value as UiState.Success).serviceList
        assertEquals(listOf("Shopping", "Travel"), list.sections.map { it.title })
        assertEquals(listOf("Hotels", "Trains"), list.sections[1].items.map { it.title })
        assertEquals(listOf("NEW"), list.bubbles.map { it.text })
        // The server is shared by port with earlier tests, whose leftover requests may come after.
        assertTrue(server.requests.any { it.path!!.trimStart('/') == "servicelist/android.json" })
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/tabs")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
