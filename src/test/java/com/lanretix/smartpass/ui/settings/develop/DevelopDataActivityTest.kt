package com.lanretix.smartpass.ui.settings.develop

import android.content.ClipboardManager
import com.lanretix.testing.ComposeTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DevelopDataActivityTest {

    @Test
    fun showsTheLoginDataAndCopiesAValue() {
        val activity = Robolectric.buildActivity(DevelopDataActivity::class.java).setup().get()
        val texts = ComposeTree.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("現在時刻", "VTKT", "ACST", "bravovelToken")))
        // Logged out: the values are shown as "(null)" (idToken is below the fold).
        assertEquals(3, texts.count { it == "(null)" })

        ComposeTree.click("copy")
        val clip = activity.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("(null)", clip.getItemAt(0).text)
    }
}
