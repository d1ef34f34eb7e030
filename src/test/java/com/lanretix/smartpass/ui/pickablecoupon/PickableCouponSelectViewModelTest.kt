package com.lanretix.smartpass.ui.pickablecoupon

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.standin.StandInServer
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

/**
 * The coupon course picker (smps-app coupon course select) for the course shelf the home loaded
 * from weekly/android.json: its texts from coupon_course/v1/android.json, each course's panel from
 * its stock (Subaru /v1/coupon/stocks).
 */
@RunWith(RobolectricTestRunner::class)
class PickableCouponSelectViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Idles the main looper up to 150 times, 40 ms apart (about 6 s), returning as soon as done()
     * holds. If done() never holds it returns without a failure, and the caller's later assertions
     * fail instead.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(150) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(40) }
    }

    private fun picker(): PickableCouponSelectViewModel.UiState {
        // The home loads the weekly shelves first, as the picker is opened from them.
        val home = ViewModelProvider(Robolectric.buildActivity(LocationSettingActivity::class.java).setup().get())[TabOsusumeViewModel::class.java]
        home.refresh(false)
        // Only Initial is waited out, so any other shelf state, including a failed load, ends the
        // wait.
        idleUntil { home.weeklyShelfState2.value !is TabOsusumeViewModel.WeeklyShelfState.Initial }

        // The picker's input is a JSON string in this extra, naming shelf-1 from the weekly data
        // and with isTutorialDialogNeeded set to false.
        val intent = Intent(app, LocationSettingActivity::class.java)
            .putExtra("EXTRA_PICKABLE_INFO", """{"shelfId": "shelf-1", "isTutorialDialogNeeded": false}""")
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[PickableCouponSelectViewModel::class.java]
        viewModel.load()
        // Waits on items rather than a loading flag. A picker that ends with no items makes the
        // wait run its full length before the assertions below fail.
        idleUntil { viewModel.uiState.value.items.isNotEmpty() }
        return viewModel.uiState.value
    }

    @Test
    fun coursesShowTheirStock() {
        // Serves the stored stock file as the stock answer, so each course's enabled flag and
        // image follow its listed stock.
        server.answer("v1/coupon/stocks") { MockResponse().setBody(server.data("v1/coupon/stocks.json")!!) }
        val state = picker()
        assertEquals("Choose this month's course", state.title?.titleText)
        assertEquals("One course a month.", state.description?.text)
        // 5 of 100 left is within the course's ending-soon count of 10; none left is sold out.
        assertEquals(listOf("5001" to true, "5002" to false), state.items.map { it.course.courseId to it.enable })
        assertEquals("https://img.example/c5001_endingsoon.png", state.items[0].imageUrl.light)
        assertEquals("https://img.example/c5002_end.png", state.items[1].imageUrl.light)
    }

    @Test
    fun withoutStockAnswerTheCoursesStayOpen() {
        // With the stock request failing, each course is treated as available. Both are enabled,
        // and course 5002 shows its active image instead of the end image it gets when the stock
        // answer is served.
        server.answer("v1/coupon/stocks") { MockResponse().setResponseCode(500) }
        val state = picker()
        assertEquals(listOf(true, true), state.items.map { it.enable })
        assertEquals("https://img.example/c5002_active.png", state.items[1].imageUrl.light)
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/home")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
