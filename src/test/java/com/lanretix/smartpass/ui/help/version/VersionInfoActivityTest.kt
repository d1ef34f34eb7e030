package com.lanretix.smartpass.ui.help.version

import com.lanretix.android.sela.secure.exception.UnexpectedException
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import com.lanretix.testing.ComposeTree
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VersionInfoActivityTest {

    /**
     * The screen reads the SELa library's version, so it sits behind SELa's start, which loads
     * native libraries this machine lacks: the screen stops there with SELa's link error.
     */
    @Test
    fun stopsAtTheAbsentSecureLibrary() {
        val error = assertThrows(UnexpectedException::class.java) {
            Robolectric.buildActivity(VersionInfoActivity::class.java).setup()
        }
        assertTrue(error.cause is UnsatisfiedLinkError)
        ComposeTree.idle()
    }
}
