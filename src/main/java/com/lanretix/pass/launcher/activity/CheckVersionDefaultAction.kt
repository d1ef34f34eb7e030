/*
 * Runs one CheckVersionActivity action picked by caseIndex: 0 logs the push-permission pre-dialog
 * impression, 1 starts view-model startup routing, and anything else returns a new
 * CheckVersionViewModelLambda.
 */
package com.lanretix.pass.launcher.activity

internal class CheckVersionDefaultAction(
    private val activity: CheckVersionActivity,
    private val caseIndex: Int
) : Function0<Any> {
    override operator fun invoke(): Any = when (caseIndex) {
        0 -> {
            activity.viewModel.firebaseEventComponent.pushPermission.onPreDialogImpression()
            Unit
        }

        1 -> {
            activity.viewModel.routeStartup()
            Unit
        }

        else -> CheckVersionViewModelLambda(activity)
    }
}
