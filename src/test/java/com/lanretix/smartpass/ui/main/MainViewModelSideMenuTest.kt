package com.lanretix.smartpass.ui.main

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.lanretix.smartpass.core.model.PushType
import com.sybedor.synapse.kddi.android.library.Synapse
import com.lanretix.smartpass.preferences.AppPreferencesEntryPoint
import com.lanretix.smartpass.sidemenu.Badge
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.smartpass.ui.push.PushHistoryViewModel
import com.lanretix.smartpass.ui.sidemenu.SideMenuUiState
import com.lanretix.testing.SignedIn
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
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
class MainViewModelSideMenuTest {

    private fun sideMenu(): SideMenuUiState.Success {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        // A collector is kept on sideMenuUiState for the whole wait, so an upstream that only runs
        // while collected keeps running; UNDISPATCHED subscribes at once, before the first idle.
        val job = GlobalScope.launch(start = CoroutineStart.UNDISPATCHED) { viewModel.sideMenuUiState.collect {} }
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // Once the state is not Loading, return@repeat skips this round's sleep, so the
            // remaining rounds only idle the looper.
            if (viewModel.sideMenuUiState.value !is SideMenuUiState.Loading) return@repeat
            Thread.sleep(30)
        }
        // The collector was launched in GlobalScope and would outlive the test if it were not
        // cancelled here.
        job.cancel()
        return viewModel.sideMenuUiState.value as SideMenuUiState.Success
    }

    /**
     * Job 31: the drawer shows the server's sections for the member, the member's banners, and
     * the unread counts as badges on the news and push history links.
     */
    @Test
    fun memberMenuWithBadges() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        SignedIn.premium(app)
        // The news badge count is written through the Hilt entry point before the view model
        // exists, so the first menu it builds already sees 3.
        EntryPointAccessors.fromApplication(app, AppPreferencesEntryPoint::class.java).getAppPreferences().setNewsBadgeCount(3)
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        // A single push history item is added; the expected badge for that link is Badge.Small,
        // which carries no count, unlike the news badge.
        ViewModelProvider(activity)[PushHistoryViewModel::class.java].pushHistoryManager
            .addItem("p1", "hello", "https://push.example/", 1L, PushType.REPRO)

        val menu = sideMenu().data
        assertEquals(listOf("Premium deal"), menu.banners.map { it.name })
        assertEquals(listOf("Members", "Help"), menu.linkItems.map { it.title })
        // linkItems[0] is the members section, whose items carry the badges.
        val members = menu.linkItems[0].items
        assertEquals(listOf("News", "Push history"), members.map { it.title })
        assertEquals(listOf(Badge.Large("3"), Badge.Small), members.map { it.badge })
    }

    /** Synapse: the partner services of the member with their unread notifications counted. */
    @Test
    fun synapseServicesWithUnreadCounts() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        SignedIn.premium(app)
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        // The count starts at -1 so the loop can tell the callback has not run yet, since 0 is a
        // valid count.
        var menuCount = -1
        Synapse.d({ menuCount = it }, app)
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The loop waits for both the callback and a non-empty synapseItems list, because
            // neither one implies the other here.
            if (menuCount >= 0 && viewModel.synapseItems.value.isNotEmpty()) return@repeat
            Thread.sleep(30)
        }

        assertEquals(1, menuCount)
        val items = viewModel.synapseItems.value
        assertEquals(listOf("Travel", "Music"), items.map { it.title })
        // Unread counts are read from each item's original value, while title and description come
        // from the item itself.
        assertEquals(listOf(1, 0), items.map { it.original.unreadCount })
        assertEquals(listOf("Sale now", null), items.map { it.description })
    }

    /** Signed out: the guest sections, no banners and no badges. */
    @Test
    fun guestMenu() {
        // This test does no sign-in, so the menu is built in the signed-out state.
        val menu = sideMenu().data
        assertEquals(emptyList<Any>(), menu.banners)
        assertEquals(listOf("Guests", "Help"), menu.linkItems.map { it.title })
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/tabs")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
