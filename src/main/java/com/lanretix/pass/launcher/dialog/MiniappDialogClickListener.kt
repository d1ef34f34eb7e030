/*
 * Routes a click on a MiniappDialogFragment view to the fragment's target listener and then
 * dismisses the dialog. Actions 0 and 1 report a positive click with the fragment's type, 2 and 3
 * report a negative click, and any other value reports onDismiss. If targetFragment is missing or
 * is not an OnListener, the callback is skipped but the dialog still closes.
 */
package com.lanretix.pass.launcher.dialog

import android.view.View

class MiniappDialogClickListener(private val fragment: MiniappDialogFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when(action){
            0 -> {
                (fragment.targetFragment as? MiniappDialogFragment.OnListener)?.onPositiveClick(fragment.type)
                // The listener is called before dismiss, so it runs while the fragment is still
                // attached.
                fragment.dismiss()
            }
            1 -> {
                (fragment.targetFragment as? MiniappDialogFragment.OnListener)?.onPositiveClick(fragment.type)
                fragment.dismiss()
            }
            2 -> {
                (fragment.targetFragment as? MiniappDialogFragment.OnListener)?.onNegativeClick(fragment.type)
                fragment.dismiss()
            }
            3 -> {
                (fragment.targetFragment as? MiniappDialogFragment.OnListener)?.onNegativeClick(fragment.type)
                fragment.dismiss()
            }
            else -> {
                (fragment.targetFragment as? MiniappDialogFragment.OnListener)?.onDismiss()
                fragment.dismiss()
            }
        }

    }
}
