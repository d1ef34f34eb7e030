package com.lanretix.smartpass.ui.setup

import android.os.Build
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.application.InitializeXml
import com.lanretix.smartpass.core.model.createDefault
import com.lanretix.smartpass.ui.notificationdialog.PushPreDialogInfo
import java.util.Locale
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Collects for as long as the flow lives, and every Success emission runs this branch again,
 * starting another set of coroutines.
 */
internal suspend fun CheckVersionViewModel.collectVersionJsonState() {
    initializeXml.stateFlow.collect { state ->
        when (state) {
            InitializeXml.InitializeState.Initial,
            InitializeXml.InitializeState.Loading,
                -> uiState.value = CheckVersionViewModel.UiState.LoadingVersionJson

            is InitializeXml.InitializeState.Error -> {
                uiState.value = CheckVersionViewModel.UiState.LoadVersionJsonError(state.kind)
            }

            is InitializeXml.InitializeState.Success -> {
                // The pre-dialog is skipped if notifications are already on or the dialog was
                // shown once before.
                if (notificationManager.areNotificationsEnabled() || appPreferences.isNotificationDialogShown()) {
                    checkWalkthrough()
                } else {
                    // Below API 33 notifications need no runtime permission, so the fixed dialog
                    // state is used without loading server content.
                    if (Build.VERSION.SDK_INT < 33) {
                        uiState.value = CheckVersionViewModel.UiState.ShowNotificationDialog
                    } else {
                        viewModelScope.launch {
                            pushPreDialogInfoFlow
                                .filter { it != null }
                                .collect(PushPreDialogInfoCollector(this@collectVersionJsonState))
                        }

                        viewModelScope.launch {
                            // Re-emits whenever either the dialog or the loading flag changes, so
                            // the image URL follows the loading state; a null dialog emits
                            // nothing.
                            combine(
                                pushPreDialogFlow,
                                isLoadingState,
                            ) { target, isLoading ->
                                target?.let {
                                    PushPreDialogInfo(
                                        it.imageUrl.resolve(isLoading),
                                        it.text,
                                    )
                                }
                            }.filterNotNull().collect {
                                pushPreDialogInfoState.value = it
                            }
                        }

                        viewModelScope.launch {
                            // Read once so every dialog is compared against the same instant.
                            val currentTimeMillis = timeRepository.currentTimeMillis()
                            // Picks the newest dialog that has already started, or the default one.
                            pushPreDialogState.value =
                                pushPreDialogRepository.fetchPushPreDialogs()
                                    ?.let { list ->
                                        val defaultDialog = createDefault()
                                        // If the newest started dialog has empty text, the default
                                        // is used rather than an older dialog.
                                        list.asSequence()
                                            .filter {
                                                it.condition.os.contains("Android")
                                            }
                                            .map {
                                                // Changes the fetched objects in place: "JA" becomes
                                                // "ja", any other language, such as "en", becomes
                                                // empty.
                                                it.apply {
                                                    val locale = Locale.getDefault()
                                                    if (this.language.lowercase(locale) == Locale.JAPANESE.language) {
                                                        this.language = Locale.JAPANESE.language
                                                    } else {
                                                        this.language = ""
                                                    }
                                                }
                                            }
                                            .filter {
                                                // Strictly earlier, so a dialog starting at exactly
                                                // this millisecond is left out.
                                                it.condition.startedAt < currentTimeMillis
                                            }
                                            .sortedByDescending { it.condition.startedAt }
                                            .map { dialog ->
                                                if (dialog.text.isEmpty()) defaultDialog else dialog
                                            }
                                            .firstOrNull() ?: defaultDialog
                                    } ?: createDefault()
                        }
                    }
                }
            }
        }
    }
}
