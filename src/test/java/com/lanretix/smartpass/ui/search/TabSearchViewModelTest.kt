package com.lanretix.smartpass.ui.search

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.standin.StandInServer
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabSearchViewModelTest {

    /** The search tab's content: without an answer from the server the bundled default shows. */
    @Test
    fun defaultContentWhenServerFails() {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[TabSearchViewModel::class.java]
        // Up to 200 rounds of 30 ms. Once search is set, return@repeat skips only that round's
        // sleep, and the remaining rounds just idle the looper.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.search.value != null) return@repeat
            Thread.sleep(30)
        }

        assertEquals(TabSearchViewModel.UiState.Success(isDefault = true, scrollToTop = false), viewModel.uiState.value)
        assertEquals(listOf("otoku"), viewModel.search.value!!.cardCategories.take(1).map { it.category })
        // last picks the newest matching request, since the server's request log may hold several
        // search requests.
        assertEquals("search/v1/android.json", server.requests.last { "search/v1" in it.path!! }.path!!.trimStart('/'))
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/tabs")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
