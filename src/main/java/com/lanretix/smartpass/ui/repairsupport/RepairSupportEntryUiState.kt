/*
 * Immutable screen state for the repair support entry flow: which follow-up questions are shown,
 * the answer chosen for each, the result, loading status, and which dialogs, bottom sheets and
 * expandable sections are open.
 */
package com.lanretix.smartpass.ui.repairsupport

import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.AnswerId
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.Result

/**
 * Every field defaults to hidden, unanswered or false, so a no-argument instance is a blank
 * starting state.
 */
data class RepairSupportEntryUiState(
    val admissionDate: String? = null,
    val showQuestionFailureLossSupport: Boolean = false,
    val showQuestionCareer: Boolean = false,
    val showQuestionWhen: Boolean = false,
    val answerPurchaseStore: AnswerId? = null,
    val answerFailureLossSupport: AnswerId? = null,
    val answerCareer: AnswerId? = null,
    val answerWhen: AnswerId? = null,
    val result: Result? = null,
    val confirmed: Boolean = false,
    val isLoadingEntry: Boolean = false,
    val isExpandSupportBeforeJoin: Boolean = false,
    val isExpandSupportBeforeJoinBottomSheet: Boolean = false,
    val isOpenErrorDialog: Boolean = false,
    val isOpenHelpBottomSheet: Boolean = false,
    val isOpenResultBottomSheet: Boolean = false
)
