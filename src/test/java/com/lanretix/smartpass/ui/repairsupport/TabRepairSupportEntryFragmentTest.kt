package com.lanretix.smartpass.ui.repairsupport

import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.test.core.app.ApplicationProvider
import com.lanretix.smartpass.ui.survey.SurveyActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.ComposeTree
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabRepairSupportEntryFragmentTest {

    companion object {
        private lateinit var server: StandInServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StandInServer(File("src/test/resources/standin/settings")).start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }

    /**
     * Each tap is followed by 600 ms of idling; a tap sent sooner could be dropped by the
     * throttle, leaving the question flow one step behind.
     */
    private fun tap(text: String) {
        ComposeTree.click(text)
        ComposeTree.idle(600) // past the screen's click throttle
    }

    @Test
    fun answersLeadToTheResultAndEntryIsSent() {
        // The VTKT cookie for the portal host is set before the fragment starts; the entry
        // request's x-repair-vtkt header is later checked for this value.
        CookieManager.getInstance().setCookie("https://portal.example", "VTKT=vtkt-1")
        // Any of the app's Hilt fragment activities hosts the tab fragment (the main screen swaps it in).
        val host: FragmentActivity = Robolectric.buildActivity(SurveyActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), SurveyActivity::class.java)
                .setData(Uri.parse("smps-dialog://survey?url=https://survey.example/"))).setup().get()
        // commitNow attaches the fragment synchronously, so its first screen can be read on the
        // next line without waiting.
        host.supportFragmentManager.commitNow { replace(android.R.id.content, TabRepairSupportEntryFragment()) }
        assertTrue(ComposeTree.texts().toString(), "質問に答えてください" in ComposeTree.texts())

        tap("auショップ")
        tap("はい")
        tap("入会後")
        assertTrue(ComposeTree.texts().toString(), ComposeTree.texts().any { it.contains("お使いの端末は修理代金サポートの対象です") })
        tap("入会前") // bought before joining: the result sheet gets the "詳しく見る" expander

        tap("上記を確認しました")
        tap("エントリーする")
        ComposeTree.waitUntil { "エントリーが完了しました" in ComposeTree.texts() }
        // single fails if the create request was sent zero times or more than once.
        val sent = server.requests.single { it.path == "/v1/service-eligible-user/create" }
        assertEquals("vtkt-1", sent.getHeader("x-repair-vtkt"))

        // The sheet's expander, after the entry screen's in the tree (so the one tapped), opens while the sheet is up.
        assertFalse("入会日から30日間は準備期間です" in ComposeTree.texts())
        tap("詳しく見る")
        assertTrue(ComposeTree.texts().toString(), "入会日から30日間は準備期間です" in ComposeTree.texts())
    }

    @Test
    fun previewShowsTheEntryScreen() {
        // The preview is looked up by its JVM signature, which takes a Composer and an Int, and is
        // made accessible so that it can be called even if it is not public.
        val preview = Class.forName("com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryScreenKt")
            .getDeclaredMethod("RepairSupportEntryPreview", Composer::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
        val host: FragmentActivity = Robolectric.buildActivity(SurveyActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), SurveyActivity::class.java)
                .setData(Uri.parse("smps-dialog://survey?url=https://survey.example/"))).setup().get()
        // The null receiver calls it as a static method, with the current composer and 0 as its
        // arguments.
        host.setContentView(ComposeView(host).apply { setContent { preview.invoke(null, currentComposer, 0) } })
        ComposeTree.idle()
        assertTrue(ComposeTree.texts().toString(), "質問に答えてください" in ComposeTree.texts())
    }
}
