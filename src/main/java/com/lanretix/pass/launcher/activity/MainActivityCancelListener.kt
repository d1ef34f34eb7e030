/*
 * Clears MainActivity's backPressDialog reference whenever a dialog it is set on is cancelled. The
 * dialog argument is ignored.
 */
package com.lanretix.pass.launcher.activity

import android.content.DialogInterface

class MainActivityCancelListener(val activity: MainActivity) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface?) {
        this.activity.backPressDialog = null
    }
}
