/*
 * Builds the zero-argument callback for the cache deletion confirmation dialog. Type 0 runs the
 * delete path and any other type runs the cancel path. Each path first sends a Tap analytics
 * event, with params filled by SettingsActionHandler (3 for delete, 2 for cancel), then updates
 * the view model's snackbar and dialog flags.
 */
package com.lanretix.smartpass.ui.settings

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent

internal class CacheDeleteDialogAction(
    private val settingsViewModel: SettingsViewModel,
    private val type: Int
) : () -> Unit {

    // Cancel: closes the dialog without deleting anything
    private fun block1() {
        this@CacheDeleteDialogAction.settingsViewModel.run {
            firebaseEvent.send(
                FirebaseAnalyticsCustomEvent.Tap,
                SettingsActionHandler(2)
            )
            // Cancel also forces the snackbar flag off, so a snackbar left over from an earlier
            // delete is hidden.
            showSnackbar.value = false
            showCacheDeleteDialog.value = false
            return@run Unit
        }
    }

    // Delete: clears the cache, shows the snackbar and closes the dialog
    private fun block2() {
        this@CacheDeleteDialogAction.settingsViewModel.run {
            firebaseEvent.send(
                FirebaseAnalyticsCustomEvent.Tap,
                SettingsActionHandler(3)
            )
            // clearCache runs before any flag changes, so the snackbar is requested only after the
            // call returns.
            cookieManager.clearCache()
            showSnackbar.value = true;
            showSnackbar.value = true
            showCacheDeleteDialog.value = false
            return@run Unit
        }
    }

    override fun invoke(): Unit = when (type) {
        0 -> {
            block2()
        }
        else -> {
            block1()
        }
    }

}
