package com.lanretix.smartpass.ui.help

import android.net.Uri
import com.lanretix.smartpass.ui.help.version.VersionInfoActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.ComposeTree
import java.io.File
import okhttp3.mockwebserver.MockResponse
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

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    companion object {
        private lateinit var server: StandInServer
        @Volatile private var refuse = false

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StandInServer(File("src/test/resources/standin/settings")).start()
            // The flag is read on every request, so a test can switch answers without restarting
            // the server.
            server.answer("help/android.json") {
                if (refuse) MockResponse().setResponseCode(503)
                else MockResponse().addHeader("Content-Type", "application/json").setBody(server.data("help/android.json")!!)
            }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }

    @Test
    fun itemsFromTheServerOpenTheirPages() {
        val activity = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        ComposeTree.waitUntil { "ログインについて" in ComposeTree.texts() }
        val texts = ComposeTree.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("よくある質問", "ログインについて", "バージョン情報")))
        assertTrue(server.requests.any { it.path == "/help/android.json" })

        ComposeTree.click("ログインについて")
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(HelpWebViewActivity::class.java.name, web.component?.className)
        // The item's page opens in the help web view, with the item's URL as the intent data and
        // its label as the name extra.
        assertEquals(Uri.parse("https://help.example/login"), web.data)
        assertEquals("ログインについて", web.getStringExtra("name"))

        ComposeTree.click("バージョン情報")
        assertEquals(VersionInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aRefusedListShowsTheGeneralErrorWithoutRetry() {
        refuse = true
        try {
            // setup() drives the activity through to resumed so its load starts; the activity
            // object is not needed afterwards.
            Robolectric.buildActivity(HelpActivity::class.java).setup()
            ComposeTree.waitUntil { "エラーが発生しました" in ComposeTree.texts() }
            // A refusal by the server (not a lost connection) offers no reload.
            assertFalse("再読み込み" in ComposeTree.texts())
        } finally {
            refuse = false
        }
    }
}
