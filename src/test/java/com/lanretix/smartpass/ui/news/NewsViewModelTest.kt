package com.lanretix.smartpass.ui.news

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
class NewsViewModelTest {

    /**
     * Job 29: the notices shown are the public Android ones in their period, by priority (server
     * order among equals); an unread one is counted in the badge, and reading it clears both.
     */
    @Test
    fun noticesWithBadgeClearedOnRead() {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[NewsViewModel::class.java]
        // A stored badge count of 3 is set before loading; the last check expects 2 after one of
        // the three notices is read.
        viewModel.noticeManager.appPreferences.setNewsBadgeCount(3)
        // Polls at most 200 times, 30 ms apart (about 6 s at most), draining the main looper each
        // round. return@repeat only skips that round's sleep, so the remaining rounds still run,
        // each just idling the looper.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.uiState.value !is UiState.Loading) return@repeat
            Thread.sleep(30)
        }

        val notices = (viewModel.uiState.value as UiState.Success).initial.noticeData!!
        assertEquals(listOf("New coupons", "Maintenance", "Campaign"), notices.map { it.notice.title })
        assertTrue(notices.none { it.isRead })

        val manager = viewModel.noticeManager
        manager.markNoticesRead(listOf(notices[0].notice))
        // The second call marks a notice that is already read; the final count still falls by one,
        // from three notices to 2.
        manager.markNoticesRead(listOf(notices[0].notice))
        assertTrue(manager.isRead(notices[0].notice))
        assertEquals(false, manager.isRead(notices[1].notice))
        assertEquals(2, runBlocking { manager.totalUnreadCount.first() })
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/tabs")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
