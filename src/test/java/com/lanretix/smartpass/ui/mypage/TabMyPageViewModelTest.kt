package com.lanretix.smartpass.ui.mypage

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.lanretix.smartpass.core.model.MyPageUsageReport.MemberStatus
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.testing.SignedIn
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
class TabMyPageViewModelTest {

    /**
     * create() is enough here because the activity only serves as the ViewModelStoreOwner.
     */
    private fun viewModel(): TabMyPageViewModel {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).create().get()
        return ViewModelProvider(activity)[TabMyPageViewModel::class.java]
    }

    private fun awaitLoaded(viewModel: TabMyPageViewModel) {
        // The loop runs for up to 200 rounds of 30 ms, about 6 seconds, and returns silently on
        // timeout, so a state still loading shows up as a failed cast in the test.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.menuState.value is TabMyPageViewModel.MenuUiState.Success &&
                viewModel.memberCardState.value !is TabMyPageViewModel.MemberCardUiState.Loading) return
            Thread.sleep(30)
        }
    }

    /** Job 28: a member's card shows the server's points (six digits at most) and the member's menu. */
    @Test
    fun memberCardAndMenuFromServer() {
        SignedIn.premium(ApplicationProvider.getApplicationContext())
        val viewModel = viewModel()
        viewModel.load(false)
        awaitLoaded(viewModel)

        val card = viewModel.memberCardState.value as TabMyPageViewModel.MemberCardUiState.Success
        assertEquals(MemberStatus.PontaPass, card.memberStatus)
        // The whole MemberCard value is compared, so the linked flag and the points must both
        // match.
        assertEquals(TabMyPageViewModel.MemberCard(isLinkedPonta = true, point = 999999), card.memberCard)
        val menu = (viewModel.menuState.value as TabMyPageViewModel.MenuUiState.Success).menu
        assertEquals(listOf("Account"), menu.map { it.heading })
        assertEquals(listOf("Points history", "Contract"), menu[0].children.map { it.text })
        // Children nest: the second child, Contract, has its own child, Plan.
        assertEquals(listOf("Plan"), menu[0].children[1].children.map { it.text })
    }

    /** Signed out: no member card, and the fixed menu since the server has no page for non-members. */
    @Test
    fun nonMemberGetsFixedMenu() {
        val viewModel = viewModel()
        viewModel.load(false)
        awaitLoaded(viewModel)

        assertEquals(TabMyPageViewModel.MemberCardUiState.Initial, viewModel.memberCardState.value)
        val menu = (viewModel.menuState.value as TabMyPageViewModel.MenuUiState.Success).menu
        // single() also asserts that the fixed menu has exactly one section.
        assertEquals(listOf("smps-app://settings", "smps-app://help"), menu.single().children.map { it.url })
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/tabs")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
