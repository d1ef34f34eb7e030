/*
 * Routes a dialog button click by kind. 3 and 4 go to AuPayFragment's negative and positive
 * handlers, and 5 goes to LogoutHelper's user-action handler. Kinds 0 to 2 throw.
 */
package com.normetor.player.playback.player.mobile

import android.content.DialogInterface
import jp.bravovel.aupay.ui.home.AuPayFragment
import jp.bravovel.aupay.util.helper.LogoutHelper

class DialogButtonClickListener(
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(kind) {
            // These kinds have no target and always fail
            0 -> {
                throw NullPointerException()
            }

            1 -> {
                throw NullPointerException()
            }

            2 -> {
                throw NullPointerException()
            }

            3 -> {
                AuPayFragment.onShowDialogNegativeClick(dialog, which)
            }

            4 -> {
                AuPayFragment.onShowDialogPositiveClick(dialog, which)
            }

            5 -> {
                LogoutHelper.onLogoutUserActionClick(dialog, which)
            }

            else -> {
                // Every kind not matched above lands here, including negative values and anything
                // above 5.
                LogoutHelper.onLogoutErrorClick(dialog, which)
            }
        }
    }
}
