/*
 * Shows the PSE confirmation dialog fragment, recreates its activity as a rotation does, and
 * checks that the fragment found again by its tag still shows the entering-PSE title.
 */
package com.normetor.player.playback.player.mobile

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lanretix.android.smartpass.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The player's PSE confirmation dialog. */
@RunWith(RobolectricTestRunner::class)
class DefaultPseConfirmDialogFragmentTest {

    @Test
    fun theDialogComesBackWithItsTitleAfterRotation() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // showNow commits at once, so the fragment is in the manager before recreate() saves the
        // state.
        DefaultPseConfirmDialogFragment(true).showNow(controller.get().supportFragmentManager, "pse")
        controller.recreate()
        val restored = controller.get().supportFragmentManager.findFragmentByTag("pse") as DefaultPseConfirmDialogFragment
        // requireDialog throws if the restored fragment has no dialog, failing the test there.
        val title = restored.requireDialog().findViewById<TextView>(R.id.tv_title)
        assertEquals(controller.get().getString(R.string.title_for_entering_pse), title.text.toString())
    }
}
