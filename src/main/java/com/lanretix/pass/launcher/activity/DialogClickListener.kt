/*
 * Handles a dialog button click by action type: 0 finishes the main activity and removes its task,
 * 1 clears its stored back-press dialog, and anything else pops the fragment's child back stack.
 */
package com.lanretix.pass.launcher.activity

import android.content.DialogInterface

class DialogClickListener(
    private val target: Any?,
    private val actionType: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        when (actionType) {
            0 -> {
                (target as MainActivity).finishAndRemoveTask()
            }
            1 -> {
                (target as MainActivity).backPressDialog = null
            }
            else -> {
                (target as TabBaseFragment).popChildBackStack()
            }
        }
    }
}
