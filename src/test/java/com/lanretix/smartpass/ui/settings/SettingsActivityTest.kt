/*
 * Drives the settings screen under Robolectric: each of three rows must start its own activity,
 * and the cache row must ask before deleting and then show the deletion message. Taps go through
 * the ComposeTree helper, and started activities are read back from the Robolectric shadow of the
 * activity.
 */
package com.lanretix.smartpass.ui.settings

import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.smartpass.ui.settings.music.MusicAutoPlaySettingActivity
import com.lanretix.smartpass.ui.settings.push.PushSettingActivity
import com.lanretix.testing.ComposeTree
import com.lanretix.android.smartpass.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Test
    fun rowsOpenTheirScreensAndCacheDeleteAsksFirst() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val rows = mapOf(
            "通知設定" to PushSettingActivity::class.java,
            "位置情報設定" to LocationSettingActivity::class.java,
            "音楽自動再生" to MusicAutoPlaySettingActivity::class.java,
        )
        // nextStartedActivity takes the oldest started intent off the queue, so each click is
        // checked right after it. The row label is the assertion message, which names the row that
        // failed.
        rows.forEach { (row, screen) ->
            ComposeTree.click(row)
            assertEquals(row, screen.name, shadowOf(activity).nextStartedActivity.component?.className)
        }

        ComposeTree.click("キャッシュの削除")
        assertTrue(ComposeTree.texts().contains("キャッシュを削除しますか？"))
        // A null here shows the cache row only opened a dialog and started no screen.
        assertNull(shadowOf(activity).nextStartedActivity)
        ComposeTree.click("削除")
        val shown = ComposeTree.texts()
        assertFalse(shown.contains("キャッシュを削除しますか？"))
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.cache_delete_snack_bar_message)))
    }
}
