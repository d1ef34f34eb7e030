/*
 * Opens LicenseActivity directly with a label and an offset and length into the licence file (72
 * and 48). It waits until some text contains opensource.org. The label must appear and no text may
 * mention Apache, so only that slice of the file is shown.
 */
package com.lanretix.pass.launcher.activity

import android.content.Intent
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An OSS licence as the version screen opens it: its label and its text cut from the licence file. */
@RunWith(RobolectricTestRunner::class)
class LicenseActivityTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule()
    }

    @After
    fun settle() = LaunchDriver.settle()

    @Test
    fun showsLicenceText() {
        val intent = Intent(LaunchDriver.app, LicenseActivity::class.java)
            .putExtra("license_label", "MIT License")
            .putExtra("offset", 72L)
            .putExtra("length", 48L)
        val activity = LaunchDriver.start(intent)
        // takeIf gives null until a text containing opensource.org appears, so the wait covers
        // text that loads after start.
        val texts = LaunchDriver.waitFor { LaunchDriver.texts(activity).takeIf { t -> t.any { "opensource.org" in it } } }
        assertTrue(texts.toString(), "MIT License" in texts)
        assertTrue(texts.none { "Apache" in it })
    }
}
