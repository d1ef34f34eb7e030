package com.lanretix.smartpass.ui.news

import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import androidx.fragment.app.commitNow
import androidx.test.core.app.ApplicationProvider
import com.lanretix.smartpass.ui.survey.SurveyActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.ComposeTree
import java.io.File
import okhttp3.mockwebserver.MockResponse
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabNewsListFragmentTest {

    /**
     * Job 29, error path: the notices request fails. With the limited notices failing too (no
     * ACST cookie) the list shows the error without a code; once the limited request goes out
     * and brings no notice, the retry shows the notices' failed status as the error code.
     */
    @Test
    fun failedNoticesShowTheErrorAndRetryAsksAgain() {
        server.answer("v1/notices") { MockResponse().setResponseCode(503) }
        server.answer("adsv/v1") { MockResponse().setBody("""{"results": []}""") }
        // Any of the app's Hilt fragment activities hosts the tab fragment (the main screen swaps it in).
        val host = Robolectric.buildActivity(SurveyActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), SurveyActivity::class.java)
                .setData(Uri.parse("smps-dialog://survey?url=https://survey.example/"))).setup().get()
        host.supportFragmentManager.commitNow { replace(android.R.id.content, TabNewsListFragment()) }

        ComposeTree.waitUntil { "再読み込み" in ComposeTree.texts() }
        val texts = ComposeTree.texts()
        assertTrue(texts.toString(), "通信エラーが発生しました" in texts && "時間をおいて再度お試しください" in texts)
        assertFalse(texts.any { it.startsWith("エラーコード") })

        CookieManager.getInstance().setCookie("https://portal.example", "ACST=acst-1")
        val asked = server.requests.count { it.path!!.startsWith("/v1/notices") }
        ComposeTree.click("再読み込み")
        ComposeTree.waitUntil { "エラーコード：503-2" in ComposeTree.texts() }
        assertTrue(server.requests.count { it.path!!.startsWith("/v1/notices") } > asked)
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/tabs")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
