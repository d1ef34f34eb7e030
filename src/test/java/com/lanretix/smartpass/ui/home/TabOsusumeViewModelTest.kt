package com.lanretix.smartpass.ui.home

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.activity.TabOsusumeHelperItemClickHandler
import com.lanretix.pass.launcher.x.home.daily.CustomSettingItem
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.ui.home.ponta.PontaState
import com.lanretix.smartpass.ui.home.promotion.PromotionState
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.SignedIn
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    /**
     * Polls up to 150 rounds of idling the main looper and sleeping 40 ms, about 6 seconds. On
     * timeout it returns the view model anyway, and the casts in the calling test then fail.
     */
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
        // Waits until banners, navigation and the point frame have all left Initial, since the
        // test reads all three.
        val viewModel = refreshed {
            it.bannerState2.value !is TabOsusumeViewModel.BannerState.Initial &&
                it.globalNavigationStateFlow.value !is TabOsusumeViewModel.GlobalNavigationState.Initial &&
                it.pontaPointState2.value !is TabOsusumeViewModel.PontaPointUiState.Initial
        }
        // Banners in priority order; the one whose public period has ended is left out.
        val banners = (viewModel.bannerState2.value as TabOsusumeViewModel.BannerState.Success).banners
        assertEquals(listOf("Movie week", "Spring sale"), banners.map { it.title })
        assertEquals("https://movie.example/week", banners.first().link)

        val navigation = viewModel.globalNavigationStateFlow.value as TabOsusumeViewModel.GlobalNavigationState.Success
        // The navigation grid is a table with empty cells; flattening it and dropping nulls leaves
        // the items in reading order.
        val items = navigation.itemTable.flatten().filterNotNull()
        assertEquals(listOf("Coupons", "Points"), items.map { it.item.text })
        assertEquals("New", items.first().bubble?.text)

        // The Ponta frame takes its title from home_title; signed out, its parts ask for the sign-in.
        val point = viewModel.pontaPointState2.value as TabOsusumeViewModel.PontaPointUiState.Success
        assertEquals("Ponta frame", point.frame.titleArea?.title?.text)
    }

    @Test
    fun entertainmentShelfFromItsFrame() {
        // Waits until at least one entertainment shelf exists and none of them is still Initial.
        val viewModel = refreshed { vm -> vm.mutableItemList.isNotEmpty() && vm.mutableItemList.all { it.value !is TabOsusumeViewModel.EntertainmentState.Initial } }
        // Exactly one shelf is expected; single() throws if the frame data yields none or more
        // than one.
        val shelf = viewModel.mutableItemList.single().value as TabOsusumeViewModel.EntertainmentState.Success
        assertEquals("Video", shelf.frameData.title?.text)
        val items = shelf.items.single()
        assertEquals("Popular videos", items.title)
        assertEquals(listOf("Ocean documentary", "Comedy night"), items.contents.map { it.title })
        assertEquals("https://video.example/1", items.contents.first().url)
        // The frame's contents come from a separate request, matched by path prefix because it may
        // carry a query.
        assertTrue(server.requests.any { it.path!!.startsWith("/v1/entertainment/frame/501/contents") })
    }

    @Test
    fun premiumDealsShowTheirOpenItems() {
        // Only a Success deal state ends the wait; its panels are then expected to be the item
        // variant.
        val viewModel = refreshed { it.pontaPassPremiumDealStateFlow.value is TabOsusumeViewModel.PontaPassPremiumDealState.Success }
        val deals = viewModel.pontaPassPremiumDealStateFlow.value as TabOsusumeViewModel.PontaPassPremiumDealState.Success
        assertEquals("Deals frame", deals.frame.titleArea?.title?.text)
        val panels = deals.panels as TabOsusumeViewModel.PontaPassPremiumDealState.Success.Panels.ItemPanels
        assertEquals(listOf("Cinema ticket 30% off"), panels.items.map { it.displayName })
    }

    @Test
    fun weeklyShelvesFromTheWeeklyFile() {
        // Coupon 7001 marked (other1) as the coupon of a Lawson promotion, that of lawsonpromo/android.json.
        val weeklyFile = JSONObject(server.data("weekly/android.json")!!)
        // The edit targets the item at index 3 of the stored file, so reordering that file changes
        // which coupon gets marked.
        weeklyFile.getJSONArray("items").getJSONObject(3).put("other1", true)
        server.answer("weekly/android.json") { MockResponse().setBody(weeklyFile.toString()) }
        val viewModel = refreshed { it.weeklyShelfState2.value !is TabOsusumeViewModel.WeeklyShelfState.Initial }
        val weekly = viewModel.weeklyShelfState2.value as TabOsusumeViewModel.WeeklyShelfState.Success
        // Destructuring takes the first two shelves as the course shelf and the item shelf, in
        // that order.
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
        // The promotion of coupon 7001 is shown, its images with light and dark URLs that differ.
        val promotion = weekly.promotionState as PromotionState.Content
        assertEquals("7001", promotion.couponId.value)
        assertEquals(ImageUrl("https://img.example/promo_left.png", "https://img.example/promo_left_d.png"), promotion.leftImage)
        assertEquals(ImageUrl("https://img.example/promo_right.png", "https://img.example/promo_right_d.png"), promotion.rightImage)
    }

    @Test
    fun pontaShelfShowsThePointsOfTheInquiry() {
        SignedIn.premium(ApplicationProvider.getApplicationContext())
        // Waits for the point inside the Success state to be ShowPoint, not only for the state to
        // be Success.
        val viewModel = refreshed { (it.pontaPointState2.value as? TabOsusumeViewModel.PontaPointUiState.Success)?.pontaState?.point is PontaState.Point.ShowPoint }
        val ponta = (viewModel.pontaPointState2.value as TabOsusumeViewModel.PontaPointUiState.Success).pontaState
        // The linked card's balance: Ponta points plus the limited points make the total.
        assertEquals(PontaState.Point.Data(totalPoint = 1500, pontaPoint = 1200, auMarketPoint = 300), ponta.point)
        assertEquals(PontaState.Barcode.Data, ponta.barcode)

        // A failed inquiry: the balance stored by the last good one (within a day) is still shown.
        server.answer("v1/get-ponta-point") { MockResponse().setResponseCode(500) }
        // A new view model refreshes again. The wait also needs the wallet inquiry result to be
        // set, so the failed inquiry has been handled before the point is compared.
        val failed = refreshed { it.walletInquiryResult.value != null && it.pontaPointState2.value is TabOsusumeViewModel.PontaPointUiState.Success }
        assertEquals(ponta.point, (failed.pontaPointState2.value as TabOsusumeViewModel.PontaPointUiState.Success).pontaState.point)
    }

    @Test
    fun membersGamplaEntriesAreAskedAndKept() {
        SignedIn.premium(ApplicationProvider.getApplicationContext())
        // The point service has the entry of campaign 901 only.
        server.answer("v2/get-entered-campaign-ids") { MockResponse().setBody("""{"campaign_ids": [901]}""") }
        // Waits until the entered campaigns have been written to app preferences.
        val viewModel = refreshed { it.appPreferences.pontaPassCampaigns.isNotEmpty() }
        // The open campaigns of the CDN's list are asked about (903 has ended), the entered one kept.
        val asked = server.requests.last { it.path == "/v2/get-entered-campaign-ids" }.body.clone().readUtf8()
        // Ids 901 and 902 are expected in that order, with no spaces. Only 901 comes back in the
        // stubbed answer, so only 901 is stored.
        assertEquals("""{"campaign_ids":[901,902]}""", asked)
        assertEquals(listOf(901L), viewModel.appPreferences.pontaPassCampaigns.map { it.value })
    }

    @Test
    fun dailyShelfShowsTheNaviCards() {
        // Builds a navi card entry with every field the card file uses, leaving the description,
        // API URL and icon URL fields null.
        fun navi(id: String, title: String) = JSONObject().put("enable", "1").put("id", id).put("title", title)
            .put("description", JSONObject.NULL).put("light_icon", "https://img.example/$id.png").put("dark_icon", "https://img.example/$id-d.png")
            .put("api_access", "0").put("api_url", JSONObject.NULL).put("url", "https://navi.example/$id")
            .put("icon_img_url_light", JSONObject.NULL).put("icon_img_url_dark", JSONObject.NULL)
        // The stored card file gets a default order of two navi cards around coupon_card, plus the
        // definitions of those two cards.
        val card = JSONObject(server.data("dailycard/android.json")!!)
            .put("default_index", JSONArray(listOf("navi_info", "coupon_card", "total_navi")))
            .put("navi_info", navi("navi_info", "Train info")).put("total_navi", navi("total_navi", "Route search"))
        server.answer("dailycard/android.json") { MockResponse().setBody(card.toString()) }
        // The splash stores the daily cards; the home builds its shelf from them.
        val first = refreshed { true }
        // init() comes before refresh(), and the refresh stores the cards that the next view model
        // builds its daily shelf from.
        runBlocking {
            first.changeHomeDailyCardInitialOrderAbTestManager.init()
            assertTrue(first.dailyContentsRepository.refresh() is ApiResult.Success)
        }
        val viewModel = refreshed { it.dailyContentsState.value is TabOsusumeViewModel.DailyContentsState.Success }
        val shelf = viewModel.dailyContentsState.value as TabOsusumeViewModel.DailyContentsState.Success
        // The cards in the stored order, then the editor's card.
        assertEquals(listOf("Train info", "Coupon", "Route search"), shelf.contents.dropLast(1).map { it.title })
        assertEquals(CustomSettingItem, shelf.contents.last())

        // A tap on a navi card opens its page.
        val opened = ArrayList<String>()
        // Only the URL callback records anything; the other callbacks do nothing, so the list
        // holds just the pages that were opened.
        val tap = TabOsusumeHelperItemClickHandler(viewModel, shelf, {}, { url, _ -> opened += url }, {})
        // The handler is called with a card and its position in the shelf; positions 0 and 2 are
        // the two navi cards.
        tap(shelf.contents[0], 0)
        tap(shelf.contents[2], 2)
        assertEquals(listOf("https://navi.example/navi_info", "https://navi.example/total_navi"), opened)
    }

    @Test
    fun failedAnswersLeaveTheirSectionsEmpty() {
        // These answers replace the stored ones for the rest of the class, which is why the first
        // test sets them again.
        server.answer("v1/banner") { MockResponse().setResponseCode(500) }
        server.answer("globalnavigation/v2/android.json") { MockResponse().setResponseCode(503) }
        val viewModel = refreshed {
            it.bannerState2.value !is TabOsusumeViewModel.BannerState.Initial &&
                it.globalNavigationStateFlow.value !is TabOsusumeViewModel.GlobalNavigationState.Initial &&
                it.pontaPointState2.value !is TabOsusumeViewModel.PontaPointUiState.Initial
        }
        // Failed banner and navigation requests each end in ErrorOrEmpty, not in a Success with an
        // empty list.
        assertEquals(TabOsusumeViewModel.BannerState.ErrorOrEmpty, viewModel.bannerState2.value)
        assertEquals(TabOsusumeViewModel.GlobalNavigationState.ErrorOrEmpty, viewModel.globalNavigationStateFlow.value)
    }

    @Test
    fun anUnreadCachedNoticeSetsTheLoadingFlag() {
        // refresh() is never called here. The flag is checked right after each updateNoticeState()
        // call without idling, so the update must be synchronous: an unread cached notice sets
        // loading and a read one clears it.
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[TabOsusumeViewModel::class.java]
        viewModel.appPreferences.setCachedNotices(arrayListOf(NoticeManager.NoticeData("n1", isAlreadyRead = false)))
        viewModel.updateNoticeState()
        assertTrue(viewModel.loading.value)
        viewModel.appPreferences.setCachedNotices(arrayListOf(NoticeManager.NoticeData("n1", isAlreadyRead = true)))
        viewModel.updateNoticeState()
        assertFalse(viewModel.loading.value)
    }

    companion object {
        /**
         * One server for the whole class; runCatching keeps a failing shutdown from failing the
         * run.
         */
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/home")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
