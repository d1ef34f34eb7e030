/*
 * Runs the enquete activity under Robolectric and steps through its Compose screens by clicking
 * visible texts. After each step it checks the answer codes written to the app's default shared
 * preferences file. The move_to_main extra on the intent matters for the last check: once the
 * final choice is made, the activity must be finishing and must have started MainActivity.
 */
package com.lanretix.smartpass.ui.enquete

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.testing.ComposeTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EnqueteActivityTest {

    @Test
    fun chosenAnswersAreStoredAndAnEmptyStepStoresItsSkipValue() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        // Package name plus "_preferences" is the name Android gives the default shared
        // preferences file; the answers are read back from it.
        val prefs = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
        val intent = android.content.Intent(app, EnqueteActivity::class.java).putExtra("move_to_main", true)
        val activity = Robolectric.buildActivity(EnqueteActivity::class.java, intent).setup().get()
        ComposeTree.waitUntil { "プロフィールを教えてください" in ComposeTree.texts() }
        // Nothing chosen yet: the button offers to go on without answering.
        assertTrue(ComposeTree.texts().contains("設定しないで次に進む"))

        ComposeTree.click("女性")
        ComposeTree.click("20代")
        // The stored values are asserted straight after this click with no wait, so the step's
        // choices must already be written when the click returns. Both are expected as the string
        // "2".
        ComposeTree.click("次へ")
        assertEquals("2", prefs.getString("enqueteRecommendGender", null))
        assertEquals("2", prefs.getString("enqueteRecommendGeneration", null))

        // The next step left empty stores its skip genre.
        ComposeTree.waitUntil { "興味のある雑誌のカテゴリを選択してください" in ComposeTree.texts() }
        ComposeTree.click("雑誌に興味がない")
        // The skip choice stores a fixed genre code instead of leaving the key unset.
        assertEquals("v01_c01_g1z", prefs.getString("enqueteRecommendMagazine", null))

        // "Later" ends the enquete and, as asked by the launcher, goes on to the main screen.
        ComposeTree.waitUntil { "興味のあるコミックのカテゴリを選択してください" in ComposeTree.texts() }
        ComposeTree.click("あとで設定")
        assertTrue(activity.isFinishing)
        // Only the class name of the next started intent is compared, so extras on that intent are
        // not checked.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
