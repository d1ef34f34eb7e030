package com.lanretix.smartpass.ui.home

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.standin.StandInServer
import java.io.File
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
 * The home feed as TabOsusumeFragment loads it: refresh() of its view model (built by Hilt with the
 * app's repositories and API clients) against the stand-in server's data in standin/home.
 */
@RunWith(RobolectricTestRunner::class)
class TabOsusumeViewModelTest {

    private fun refreshed(until: (TabOsusumeViewModel) -> Boolean): TabOsusumeViewModel {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[TabOsusumeViewModel::class.java]
        viewModel.refresh(false)
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until(viewModel)) return viewModel
            Thread.sleep(40)
        }
        return viewModel
    }

    @Test
    fun feedShowsBannersNavigationAndFramesFromTheServer() {
        // The files' answers, whatever another test of the class set before.
        server.answer("v1/banner") { MockResponse().setBody(server.data("v1/banner.json")!!) }
        server.answer("globalnavigation/v2/android.json") { MockResponse().setBody(server.data("globalnavigation/v2/android.json")!!) }
        val viewModel = refreshed {
            it.bannerState2.value !is TabOsusumeViewModel.BannerState.Initial &&
                it.globalNavigationStateFlow.value !is TabOsusumeViewModel.GlobalNavigationState.Initial
        }
        // Banners in priority order; the one whose public period has ended is left out.
        val banners = (viewModel.bannerState2.value as TabOsusumeViewModel.BannerState.Success).banners
        assertEquals(listOf("Movie week", "Spring sale"), banners.map { it.title })
        assertEquals("https://movie.example/week", banners.first().link)

        val navigation = viewModel.globalNavigationStateFlow.value as TabOsusumeViewModel.GlobalNavigationState.Success
        val items = navigation.itemTable.flatten().filterNotNull()
        assertEquals(listOf("Coupons", "Points"), items.map { it.item.text })
        assertEquals("New", items.first().bubble?.text)

        // The Ponta frame takes its title from home_title; signed out, its parts ask for the sign-in.
        val point = viewModel.pontaPointState2.value as TabOsusumeViewModel.PontaPointUiState.Success
        assertEquals("Ponta frame", point.frame.titleArea?.title?.text)
    }

    @Test
    fun entertainmentShelfFromItsFrame() {
        val viewModel = refreshed { vm -> vm.mutableItemList.isNotEmpty() && vm.mutableItemList.all { it.value !is TabOsusumeViewModel.EntertainmentState.Initial } }
        val shelf = viewModel.mutableItemList.single().value as TabOsusumeViewModel.EntertainmentState.Success
        assertEquals("Video", shelf.frameData.title?.text)
        val items = shelf.items.single()
        assertEquals("Popular videos", items.title)
        assertEquals(listOf("Ocean documentary", "Comedy night"), items.contents.map { it.title })
        assertEquals("https://video.example/1", items.contents.first().url)
        assertTrue(server.requests.any { it.path!!.startsWith("/v1/entertainment/frame/501/contents") })
    }

    @Test
    fun premiumDealsShowTheirOpenItems() {
        val viewModel = refreshed { it.pontaPassPremiumDealStateFlow.value is TabOsusumeViewModel.PontaPassPremiumDealState.Success }
        val deals = viewModel.pontaPassPremiumDealStateFlow.value as TabOsusumeViewModel.PontaPassPremiumDealState.Success
        assertEquals("Deals frame", deals.frame.titleArea?.title?.text)
        val panels = deals.panels as TabOsusumeViewModel.PontaPassPremiumDealState.Success.Panels.ItemPanels
        assertEquals(listOf("Cinema ticket 30% off"), panels.items.map { it.displayName })
    }

    @Test
    fun weeklyShelvesFromTheWeeklyFile() {
        val viewModel = refreshed { it.weeklyShelfState2.value !is TabOsusumeViewModel.WeeklyShelfState.Initial }
        val weekly = viewModel.weeklyShelfState2.value as TabOsusumeViewModel.WeeklyShelfState.Success
        val (courses, items) = weekly.shelves
        // The course shelf: the picker first, then each course of the shelf.
        courses as TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.PickableCourse
        assertEquals("Pick your course", courses.subTitle?.text)
        assertEquals(TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel.Select, courses.items.first())
        assertEquals(
            listOf("Coffee course", "Sweets course"),
            courses.items.drop(1).map { (it as TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel.Detail).course.title },
        )
        // Items outside a shelf: the switched-off one is left out.
        items as TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.WeeklyItem
        assertEquals(listOf("Free onigiri"), items.items.map { it.couponDisplayName })
    }

    @Test
    fun failedAnswersLeaveTheirSectionsEmpty() {
        server.answer("v1/banner") { MockResponse().setResponseCode(500) }
        server.answer("globalnavigation/v2/android.json") { MockResponse().setResponseCode(503) }
        val viewModel = refreshed {
            it.bannerState2.value !is TabOsusumeViewModel.BannerState.Initial &&
                it.globalNavigationStateFlow.value !is TabOsusumeViewModel.GlobalNavigationState.Initial
        }
        assertEquals(TabOsusumeViewModel.BannerState.ErrorOrEmpty, viewModel.bannerState2.value)
        assertEquals(TabOsusumeViewModel.GlobalNavigationState.ErrorOrEmpty, viewModel.globalNavigationStateFlow.value)
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/home")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
