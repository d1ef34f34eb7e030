/*
 * Click listener for the pre-dialog's next button: it wraps the follow-up in a
 * TabOsusumeNotificationDismissAction and queues it through the fragment's addProgressJob.
 */
package com.lanretix.pass.launcher.activity

import android.app.Dialog
import android.view.View
import dagger.hilt.android.internal.managers.ViewComponentManager

internal class TabOsusumeNotificationNextListener(
    private val fragment: TabOsusumeFragment,
    private val notificationsEnabled: Boolean,
    private val postExecute: TabOsusumeRefreshTask,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A detached fragment has no context, so the click is ignored and the dialog stays open.
        val context = fragment.context ?: return
        val enabled = notificationsEnabled
        fragment.addProgressJob(
            TabOsusumeNotificationDismissAction(
                fragment,
                context as ViewComponentManager.FragmentContextWrapper,
                enabled,
                postExecute,
                dialog
            )
        )
    }
}
