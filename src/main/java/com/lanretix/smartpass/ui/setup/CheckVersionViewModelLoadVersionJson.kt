/*
 * Turns the loader's initialization state into the view model's UI state and, once loading
 * succeeds, decides whether to move on or to ask about notifications. On SDK 33 and above it
 * launches three coroutines in viewModelScope. One fills pushPreDialogState from the repository.
 * One combines that state with isLoadingFlow into pushPreDialogInfoState. One hands non-null
 * pushPreDialogInfoFlow values to a PushPreDialogInfoCollector. They share data only through these
 * flows.
 */
package com.lanretix.smartpass.ui.setup

import android.os.Build
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.application.InitializeXml
import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.defaultPushPreDialog
import com.lanretix.smartpass.ui.notificationdialog.PushPreDialogInfo
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * collect suspends while stateFlow emits, and every Success that reaches it runs the branch again,
 * launching the coroutines once more.
 */
internal suspend fun CheckVersionViewModel.collectVersionJsonState() {
    initializeXml.stateFlow.collect { state ->
        when (state) {
            // Initial and Loading look the same to the UI.
            InitializeXml.InitializeState.Initial,
            InitializeXml.InitializeState.Loading,
                -> uiState.value = CheckVersionViewModel.UiState.LoadingVersionJson

            is InitializeXml.InitializeState.Error -> {
                // The exception is kept in the state so the view can report it.
                uiState.value = CheckVersionViewModel.UiState.LoadVersionJsonError(state.e)
            }

            is InitializeXml.InitializeState.Success -> {
                // No dialog is needed when notifications already work or the stored preference
                // says not to ask.
                if (notificationManager.areNotificationsEnabled() || appPrefs.notShowNotificationPermissionDialog) {
                    showWalkthroughOrRoute()
                } else {
                    // Below SDK 33 there is no runtime notification permission, so a plain
                    // notification dialog state is shown.
                    if (Build.VERSION.SDK_INT < 33) {
                        uiState.value = CheckVersionViewModel.UiState.ShowNotificationDialog
                    } else {
                        viewModelScope.launch {
                            pushPreDialogInfoFlow
                                .filter { it != null }
                                .collect(PushPreDialogInfoCollector(this@collectVersionJsonState))
                        }

                        viewModelScope.launch {
                            combine(
                                pushPreDialogFlow,
                                isLoadingFlow,
                            ) { target, isLoading ->
                                target?.let {
                                    // Only the image URL depends on isLoading; a null dialog gives
                                    // null, which filterNotNull drops until a dialog is chosen.
                                    PushPreDialogInfo(
                                        it.imageUrl.selectUrl(isLoading),
                                        it.text,
                                    )
                                }
                            }.filterNotNull().collect {
                                pushPreDialogInfoState.value = it
                            }
                        }

                        viewModelScope.launch {
                            // The time is read once, so every dialog is checked against the same
                            // instant.
                            val currentTimeMillis = timeRepository.currentTimeMillis()
                            // Picks the newest enabled dialog in its public period, or the default one.
                            // The list is Android's own (pushpredialog/android.json).
                            pushPreDialogState.value =
                                pushPreDialogRepository.fetchPushPreDialogs()
                                    ?.let { list ->
                                        val defaultDialog = defaultPushPreDialog()
                                        // Two dialogs starting on day 1 and day 5 both qualify, so
                                        // day 5 sorts first. If its text is empty, the default
                                        // wins even though day 1 has text.
                                        list.asSequence()
                                            .filter {
                                                // Both ends inclusive; a dialog without a start or an
                                                // end is left out.
                                                it.enabled && SmartPassApiResource.isShow(currentTimeMillis, it.publicStarted, it.publicEnded)
                                            }
                                            .sortedByDescending { SmartPassApiResource.parse(it.publicStarted)?.time }
                                            .map { dialog ->
                                                if (dialog.text.isEmpty()) defaultDialog else dialog
                                            }
                                            .firstOrNull() ?: defaultDialog
                                    } ?: defaultPushPreDialog()
                        }
                    }
                }
            }
        }
    }
}
