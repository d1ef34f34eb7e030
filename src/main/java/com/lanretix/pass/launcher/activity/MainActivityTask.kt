/*
 * Runs one MainActivity action when invoked, chosen by the selector given at construction.
 * Selectors 0 to 2 set up tabs, load the side menu or clear the dialog state. Selector 3 sends a
 * tap event before clearing the dialog. Any other value records the location pre-dialog as shown,
 * logs its Next tap, clears the dialog and queues a location-permission request.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.ui.help.HelpValueLambda
import com.lanretix.smartpass.ui.main.MainViewModel

class MainActivityTask(
  private val activity: MainActivity,
  private val selector: Int,
) : () -> Unit {
  override fun invoke() {
    when (selector) {
      0 -> activity.setupTabs()

      1 -> activity.viewModel.loadSideMenu()

      2 -> activity.viewModel.dialogState.value = null

      3 -> {
        val viewModel = activity.viewModel
        val event = FirebaseAnalyticsCustomEvent.Tap
        val selectContent = HelpValueLambda(16)
        // The lambda applies selectContent to its receiver, the event being built.
        viewModel.firebaseEvent.send(event) { selectContent(this) }
        activity.viewModel.dialogState.value = null
      }

      else -> {
        val appPrefs = activity.appPrefs
        // The pre-dialog is marked as shown before any logging, so the mark is kept even if a
        // later step fails.
        appPrefs.markLocationPreDialogShown()

        val settings = activity.viewModel.firebaseEvent.locationSettings
        settings.onSmpsDialogTap("ホーム", FirebaseAnalyticsEventComponent.LocationDialogType.PreAppeal, FirebaseAnalyticsEventComponent.LocationDialogButton.Next);

        activity.viewModel.dialogState.value = null

        val uiEvents = activity.viewModel.mutableUiEvents
        // Append the permission request, retrying until the compare-and-set succeeds
        while (true) {
          val value = uiEvents.value
          val newEvents = value + MainViewModel.UiEvent.RequestLocationPermissionDialog
          // If another writer replaced the list between the read and the set, the loop rereads it
          // and appends again. This adds the request once and loses no concurrent update.
          if (uiEvents.compareAndSet(value, newEvents)) return
        }
      }
    }
  }
}
