/*
 * Drives a dialog that enters one campaign and reports what it sees as analytics events.
 * onClickEntry posts the entry through the repository, maps the reply to an EntryResult in
 * entry(), and turns that into the next UiState on the shared state flow. prepare sets the
 * dialog's screen name and starts a collector that logs an impression for each state it receives.
 * prepare should run first: onClickEntry copies the screen name from the current state, and states
 * with an empty name are never logged.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.EntryCampaign
import com.lanretix.smartpass.repository.FlamingoRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * キャンペーンへのエントリーを行う ViewModel
 */
@HiltViewModel
internal class PontaDirectEntryDialogViewModel @Inject constructor(
    private val repository: FlamingoRepository,
    internal val analytics: PontaDirectEntryDialogAnalytics,
) : ViewModel() {
    /**
     * The empty screenName means the prepare() collector logs nothing until prepare() supplies the
     * dialog's screen name.
     */
    private val mutableState = MutableStateFlow<UiState>(UiState.Entry(""))
    /**
     * Read-only view of mutableState for the dialog to observe.
     */
    val uiState = mutableState.asStateFlow()

    /**
     * Each state carries the screen name so the impression log can name the screen, and its error
     * codes go into that log; only AlreadyEntryError and Error can have non-null codes.
     */
    sealed interface UiState {
        val screenName: String
        val errorCode: String?
        val errorSubCode: String?

        data class Entry(
            override val screenName: String,
        ) : UiState {
            override val errorCode: String? = null
            override val errorSubCode: String? = null
        }

        data class Loading(
            override val screenName: String,
        ) : UiState {
            override val errorCode: String? = null
            override val errorSubCode: String? = null
        }

        data class Complete(
            override val screenName: String,
        ) : UiState {
            override val errorCode: String? = null
            override val errorSubCode: String? = null
        }

        // The fixed codes are the same pair that entry() reads as "already entered".
        data class AlreadyEntryError(
            override val screenName: String,
        ) : UiState {
            override val errorCode: String? = "FLM-ERROR-2010"
            override val errorSubCode: String? = "409001"
        }

        data class Error(
            override val screenName: String,
            override val errorCode: String?,
            override val errorSubCode: String?,
        ) : UiState
    }

    /**
     * Private outcome of entry(), kept apart from UiState because it has no screen name;
     * onClickEntry adds that name.
     */
    private sealed interface EntryResult {
        data object EntrySuccess : EntryResult

        data class EntryError(
            val errorCode: String?,
            val errorSubCode: String?,
        ) : EntryResult

        data object AlreadyEntryError : EntryResult
    }

    /**
     * entryJob stops a second tap from posting while an entry runs, and prepareJob lets a later
     * prepare cancel the earlier collector.
     */
    internal var entryJob: Job? = null
    internal var prepareJob: Job? = null

    /**
     * 指定したキャンペーンに対してentryを行う
     */
    private suspend fun entry(campaignId: Long): EntryResult {
        when (val result = repository.postEntryCampaign(campaignId)) {
            is ApiResult.Success -> {
                // A successful call whose payload is not EntryCampaign.Success still counts as an
                // error, with no codes.
                return if (result.data is EntryCampaign.Success) {
                    EntryResult.EntrySuccess
                } else {
                    EntryResult.EntryError(null, null)
                }
            }

            is ApiResult.Error -> {
                return when (val exception = result.exception) {
                    is SmartpassApiException.InvalidRequest -> {
                        // Each code is null when the payload is not of the cast type, and then the
                        // pair cannot match the already-entered case.
                        val errorCode =
                            (exception.payload as? EntryCampaign.Error)?.code
                        val errorSubCode =
                            (exception.payload as? EntryCampaign.StandardError)?.subcode
                        // エントリー済みの場合
                        if (errorCode == "FLM-ERROR-2010" && errorSubCode == "409001") {
                            EntryResult.AlreadyEntryError
                        } else {
                            EntryResult.EntryError(errorCode, errorSubCode)
                        }
                    }
                    is SmartpassApiException.InvalidStatus -> {
                        // An unexpected HTTP status is reported through its code as text, with no
                        // subcode.
                        EntryResult.EntryError(exception.code.toString(), null)
                    }
                    else -> {
                        EntryResult.EntryError(null, null)
                    }
                }
            }
        }
    }

    fun onClickEntry(
        campaignId: Long,
        buttonText: String,
    ) {
        // A tap while an entry is still posted is dropped, so the entry is sent once.
        if (entryJob?.isActive == true) return
        // The screen name is read now, before the launch, so the result state keeps the name shown
        // when the user tapped.
        val current = mutableState.value
        val screenName = current.screenName
        // The click is logged only from the Entry state, so a retry tapped from an Error state is
        // posted without a click event.
        if (current is UiState.Entry) {
            analytics.logEvent(PontaDirectEntryDialogAnalytics.LogData.Ct.OnClickEntry(current, buttonText))
        }
        entryJob = viewModelScope.launch {
            val entryResult = entry(campaignId)
            // Setting the state here also makes the prepare() collector log an impression for the
            // result.
            mutableState.value = when (entryResult) {
                is EntryResult.EntrySuccess -> UiState.Complete(screenName)
                is EntryResult.AlreadyEntryError -> UiState.AlreadyEntryError(screenName)
                is EntryResult.EntryError -> UiState.Error(
                    screenName,
                    entryResult.errorCode,
                    entryResult.errorSubCode,
                )
            }
        }
    }

    fun prepare(screenName: String?) {
        // The dialog's screen name becomes the first state's; a recreated dialog keeps its state.
        if (mutableState.value.screenName.isEmpty()) {
            mutableState.value = UiState.Entry(screenName.orEmpty())
        }
        // Without this cancel, each extra call to prepare would add one more collector, and every
        // state would be logged more than once.
        prepareJob?.cancel()
        prepareJob = viewModelScope.launch {
            // A StateFlow first gives its current value and then only changes; an equal data-class
            // state set again is not logged twice.
            mutableState.collect { state ->
                // Impイベントの送信
                val data = PontaDirectEntryDialogAnalytics.LogData.Imp(
                    state,
                    state.errorCode,
                    state.errorSubCode,
                )
                when {
                    state.screenName.isEmpty() -> {
                        // screenNameが取得できなかった場合、ログの送信を行わない(Imp)
                    }
                    // The impression is skipped when the event name is null or empty.
                    !data.eventName.isNotNullOrEmpty() -> {
                        // eventNameが取得できなかった場合、ログの送信を行わない(Imp)
                    }
                    else -> {
                        analytics.logEvent(
                            data,
                        )
                    }
                }
            }
        }
    }
}
