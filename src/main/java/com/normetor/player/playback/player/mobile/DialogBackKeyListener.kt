/*
 * Makes the Back key pop the dialog's own child back stack before the dialog handles Back itself.
 * Each kind branch runs the same check on the fragment's childFragmentManager; only the branches
 * for 2 and above cast first. A true result consumes the key event. A false result leaves it to
 * the dialog's default Back handling.
 */
package com.normetor.player.playback.player.mobile

import android.content.DialogInterface
import android.view.KeyEvent
import androidx.fragment.app.DialogFragment

/**
 * kind must match the fragment: 0 error, 1 info, 2 PSE confirm, anything else setting. For 2 and
 * above a mismatch throws ClassCastException.
 */
class DialogBackKeyListener(
    private val fragment: DialogFragment,
    private val kind: Int
): DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        when(kind) {
            0 -> {
                val errorFragment = fragment
                // The test is count > 1, so the last entry is never popped here. With one entry
                // the listener returns false; with three entries, two Back presses pop down to one
                // and the third press falls through.
                return if (keyCode == KeyEvent.KEYCODE_BACK && errorFragment.childFragmentManager.backStackEntryCount > 1) {
                    // Both the down and the up event of a press are consumed, but only a non-down
                    // event (or a null event) pops. So one press pops exactly one entry, not two.
                    if (event?.action != KeyEvent.ACTION_DOWN) errorFragment.childFragmentManager.popBackStack()
                    true
                } else {
                    false
                }
            }

            1 -> {
                val infoFragment = fragment
                return if (keyCode == KeyEvent.KEYCODE_BACK && infoFragment.childFragmentManager.backStackEntryCount > 1) {
                    if (event?.action != KeyEvent.ACTION_DOWN) infoFragment.childFragmentManager.popBackStack()
                    true
                } else {
                    false
                }
            }

            2 -> {
                val pseConfirmFragment = fragment as DefaultPseConfirmDialogFragment
                return if (keyCode == KeyEvent.KEYCODE_BACK && pseConfirmFragment.childFragmentManager.backStackEntryCount > 1) {
                    if (event?.action != KeyEvent.ACTION_DOWN) pseConfirmFragment.childFragmentManager.popBackStack()
                    true
                } else {
                    false
                }
            }

            else -> {
                val settingFragment = fragment as DefaultSettingDialogFragment
                return if (keyCode == KeyEvent.KEYCODE_BACK && settingFragment.childFragmentManager.backStackEntryCount > 1) {
                    if (event?.action != KeyEvent.ACTION_DOWN) settingFragment.childFragmentManager.popBackStack()
                    true
                } else {
                    false
                }
            }
        }
    }
}
