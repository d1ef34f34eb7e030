/*
 * Opens the survey screen from smps-dialog links: with a url query the screen loads that page in
 * its WebView, and without one it finishes straight away.
 */
package com.lanretix.smartpass.ui.survey

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.lanretix.testing.ComposeTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SurveyActivityTest {

    /**
     * Builds the activity with the link as the intent's data, the way a deep link arrives, and
     * runs it through create, start and resume.
     */
    private fun open(link: String) = Robolectric.buildActivity(SurveyActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), SurveyActivity::class.java).setData(Uri.parse(link))).setup().get()

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun surveyLinkOpensItsPageAndALinkWithoutUrlCloses() {
        // The url parameter is percent-encoded; the URL checked below is its decoded form.
        val activity = open("smps-dialog://survey?url=https%3A%2F%2Fsurvey.example%2Fq%3Fid%3D7")
        ComposeTree.idle()
        // single() also fails if the screen holds more or fewer than one WebView.
        val web = webViews(activity.window.decorView).single()
        assertEquals("https://survey.example/q?id=7", shadowOf(web).lastLoadedUrl)

        assertTrue(open("smps-dialog://survey").isFinishing)
        ComposeTree.idle()
    }
}
