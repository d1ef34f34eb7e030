package com.lanretix.pass.launcher.activity

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.lanretix.smartpass.core.model.WeeklyChance.StampType
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.smartpass.weeklychance.UrlMatchWithMonthlyCampaignResult
import com.lanretix.standin.StandInServer
import com.lanretix.testing.SignedIn
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The weekly chance stamp rally of the web view (the card StampRallyView shows over a campaign's
 * entry page): the month's four weekly campaigns from the CDN, each stamped by the entries the
 * point service reports.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun stampRallyFor(url: String): UrlMatchWithMonthlyCampaignResult {
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[WebViewViewModel::class.java]
        for (i in 0 until 150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.settingsStates.value == WebSettingsAndWeeklyChanceState.Loaded) break
            Thread.sleep(40)
        }
        viewModel.loadWeeklyChanceStampRallyInfo(url)
        var result = viewModel.stampRallyInfo.value!!
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            result = viewModel.stampRallyInfo.value!!
            if (result != UrlMatchWithMonthlyCampaignResult.NoMatch) return result
            Thread.sleep(40)
        }
        return result
    }

    @Test
    fun entryPageShowsTheMonthsStamps() {
        SignedIn.premium(app)
        val result = stampRallyFor("https://campaign.example/entry/13")

        val campaign = (result as UrlMatchWithMonthlyCampaignResult.EntryUrl).monthlyCampaign!!
        // Week 1 entered, week 2 ended without an entry, week 3 running, week 4 still to come.
        assertEquals(
            listOf(StampType.ENTRY_COMPLETED, StampType.PAST_NOT_ENTRY, StampType.CURRENT, StampType.FUTURE),
            campaign.weeklyCampaigns.map { it.stampType },
        )
        assertEquals("https://img.example/title.png", campaign.titleImageUrl.light)
        // The entries asked about: the started weeks, not the one to come.
        val asked = server.requests.last { it.path == "/v2/get-entered-campaign-ids" }
        assertEquals(listOf(13L, 11L, 12L), JSONObject(asked.body.clone().readUtf8()).getJSONArray("campaign_ids").let { a -> List(a.length()) { a.getLong(it) } })
        assertEquals("test-vtkt", asked.getHeader("x-flamingo-vtkt"))

        // The page shown after the entry, and a page of no campaign.
        assertEquals(true, stampRallyFor("https://campaign.example/done/13") is UrlMatchWithMonthlyCampaignResult.EntryCompletedUrl)
        assertEquals(UrlMatchWithMonthlyCampaignResult.NoMatch, stampRallyFor("https://campaign.example/entry/13/other"))
    }

    @Test
    fun noStampRallyForNonMembers() {
        // Signed out: the weekly chance isn't loaded, so the entry page shows no stamps.
        assertEquals(UrlMatchWithMonthlyCampaignResult.NoMatch, stampRallyFor("https://campaign.example/entry/13"))
    }

    companion object {
        lateinit var server: StandInServer

        private val day = TimeUnit.DAYS.toMillis(1)

        // "+0900": the offset form the app's date pattern reads on the JVM (on a device it also reads "+09:00").
        private fun date(fromNow: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
            .apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }.format(Date(System.currentTimeMillis() + fromNow))

        private fun image(name: String) = JSONObject().put("light", "https://img.example/$name.png").put("dark", "https://img.example/$name-d.png")

        /** The month's campaigns around today: weeks ended 14 and 7 days ago, this week's, next week's. */
        private fun weeklyChance(): String {
            val weeks = JSONArray()
            listOf(-21 * day to -14 * day, -14 * day to -7 * day, -day to 6 * day, 7 * day to 14 * day).forEachIndexed { i, (start, end) ->
                val id = 11 + i
                weeks.put(
                    JSONObject().put("campaign_id", id)
                        .put("entry_url", "https://campaign\\.example/entry/$id").put("entry_completed_url", "https://campaign\\.example/done/$id")
                        .put("public_started", date(start)).put("public_ended", date(end))
                        .put("current_image_url", image("current")).put("future_image_url", image("future"))
                        .put("entry_completed_image_url", image("entered")).put("past_not_entry_image_url", image("missed")),
                )
            }
            val month = JSONObject().put("title_image_url", image("title")).put("weekly_campaigns", weeks)
            return JSONObject().put("monthly_campaigns", JSONArray().put(month)).toString()
        }

        /** The CDN's weekly chance of this month; the point service has the entry of week 1 only. */
        fun answerWeeklyChance(server: StandInServer) {
            server.answer("weekly_chance/android.json") { MockResponse().setBody(weeklyChance()) }
            server.answer("v2/get-entered-campaign-ids") { MockResponse().setBody("""{"campaign_ids": [11]}""") }
        }

        @JvmStatic @BeforeClass
        fun startServer() {
            server = StandInServer(File("src/test/resources/standin/home")).start()
            answerWeeklyChance(server)
        }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
