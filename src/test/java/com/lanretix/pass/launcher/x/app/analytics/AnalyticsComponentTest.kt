/*
 * Launches SettingsActivity, taps the row labelled with that text through ComposeTree, and reads
 * back what was recorded through FirebaseAnalytics and Repro. Events are counted from the list
 * size taken before the activity starts, so anything logged earlier is ignored. The screen view
 * and the tap are awaited together because either may be logged first.
 */
package com.lanretix.pass.launcher.x.app.analytics

import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.smartpass.ui.settings.SettingsActivity
import com.lanretix.testing.ComposeTree
import io.repro.android.Repro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsComponentTest {

    /** A screen's view, a row tap and the last-access time reach the analytics services with the parameters the code sets. */
    @Test
    fun screenViewTapAndLastAccessAreReported() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        val firebase = FirebaseAnalytics.getInstance(app)
        val before = firebase.loggedEvents().size
        Robolectric.buildActivity(SettingsActivity::class.java).setup()
        ComposeTree.click("音楽自動再生")

        fun logged() = firebase.loggedEvents().drop(before)
        ComposeTree.waitUntil { logged().any { it.name == "list_item_tap" } && logged().any { it.name == "screen_view" } }
        assertEquals("設定", logged().first { it.name == "screen_view" }.params!!.getString("screen_name1"))
        val tap = logged().first { it.name == "list_item_tap" }.params!!
        // The five tap parameters, in this order, give the screen name twice, the row label as
        // both action and item name, and "not set" as the label.
        assertEquals(listOf("設定", "設定", "音楽自動再生", "not set", "音楽自動再生"),
            listOf("screen_name", "event_category", "event_action", "event_label", "list_item_name").map { tap.getString(it) })

        // The last-access time is set separately, so it gets its own wait before both services'
        // profiles are checked.
        ComposeTree.waitUntil { firebase.userProperties()["last_accessed_dtime"] != null }
        assertTrue(Repro.userProfiles().containsKey("last_accessed_dtime"))
    }
}
