/*
 * Opens the developer data screen while logged out and checks that its labels show, that every
 * shown value reads "(null)", and that the copy button puts a value on the clipboard.
 */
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
        // Logged out: each value shown is "(null)" (how many rows show depends on the screen's height).
        assertEquals(texts.toString(), texts.count { it in listOf("VTKT", "ACST", "bravovelToken", "idToken") }, texts.count { it == "(null)" })

        ComposeTree.click("copy")
        val clip = activity.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("(null)", clip.getItemAt(0).text)
    }
}
