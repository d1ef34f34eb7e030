package com.lanretix.pass.launcher.activity

import android.app.Application
import android.view.View
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.lanretix.smartpass.ui.survey.SurveyActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.ComposeTree
import com.lanretix.testing.SignedIn
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The web view's stamp rally card (StampRallyView): on a weekly chance entry page a member sees the
 * month's four stamps, each drawn for its week's state, and can close the card.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {

    @Test
    fun entryPageShowsTheStampCard() {
        SignedIn.premium(ApplicationProvider.getApplicationContext<Application>())
        val url = "https://campaign.example/entry/13"
        val activity = Robolectric.buildActivity(SurveyActivity::class.java).setup().get()
        val fragment = WebViewFragment.newInstance(url, "Web")
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        // The member is in the weekly chance test group (a remote config value).
        fragment.weeklyChanceAbTestManager.weeklyChanceEnabled = true
        ComposeTree.waitUntil { fragment.webViewViewModel?.settingsStates?.value == WebSettingsAndWeeklyChanceState.Loaded }

        fragment.updateUiForUrl(url)
        ComposeTree.waitUntil { fragment.stampRallyView?.visibility == View.VISIBLE }
        val shown = ComposeTree.nodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        assertEquals(listOf("Stamp rally title", "Week 1 stamp", "Week 2 stamp", "Week 3 stamp", "Week 4 stamp"), shown.filter { "tamp" in it })

        ComposeTree.click("Close")
        assertEquals(View.GONE, fragment.stampRallyView!!.visibility)
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() {
            server = StandInServer(File("src/test/resources/standin/home")).start()
            WebViewViewModelTest.answerWeeklyChance(server)
        }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
