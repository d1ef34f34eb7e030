/*
 * Turns a button or link press on the repair support screens into one view model action, chosen by
 * caseId when the handler is built and run each time it is invoked. Most cases forward to
 * openLink, moveHome or setProcessing with a fixed link, message or screen type. Case 0 starts
 * onClickEntry as a coroutine, and cases 11, 12 and 14 pass their work through ClickThrottle
 * first. With a null viewModel no case calls into a view model.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.lifecycle.viewModelScope
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import kotlinx.coroutines.launch

// 初期画面におけるボタン押下などのときのコールバック
// These are mostly UI operations
class RepairSupportEntryClickHandler(
    private val viewModel: RepairSupportEntryViewModel?,
    private val caseId: Int,
) : () -> Unit {

    override fun invoke() {
        when (caseId) {
            0 -> {
                // The null check and the interactive check are one test: a null viewModel makes
                // the comparison false, so nothing launches unless the entry screen is
                // interactive.
                with(viewModel) {
                    if (
                        this?.isInteractive(RepairSupportEntryViewModel.ScreenType.EntryScreen) == true
                    ) {
                        // Cancelling the previous job first means a repeated tap restarts
                        // onClickEntry rather than running two copies at once.
                        job?.cancel()
                        job = null
                        // Launched in viewModelScope, so the work is also cancelled when the view
                        // model is cleared.
                        job = viewModelScope.launch {
                            onClickEntry()
                        }
                    }
                }
            }
            // Case 1 is the only case that clears the processing flag, and it does so for the help
            // bottom sheet.
            1 -> {
                viewModel?.setProcessing(
                    isProcessing = false,
                    screenType = RepairSupportEntryViewModel.ScreenType.HelpBottomSheet,
                )
            }
            2 -> {
                viewModel?.openLink(
                    link = RepairSupportEntryViewModel.Link.Confirm,
                    screenType = RepairSupportEntryViewModel.ScreenType.ResultBottomSheet,
                )
            }
            // Cases 3 and 10 both return home and differ only in the message resource passed to
            // moveHome.
            3 -> {
                viewModel?.moveHome(
                    messageId = com.lanretix.android.smartpass.R.string.repair_support_entry_move_home_request,
                    screenType = RepairSupportEntryViewModel.ScreenType.ResultBottomSheet,
                )
            }
            4 -> {
                viewModel?.openLink(
                    link = RepairSupportEntryViewModel.Link.Request,
                    screenType = RepairSupportEntryViewModel.ScreenType.ResultBottomSheet,
                )
            }
            5 -> {
                viewModel?.openLink(
                    link = RepairSupportEntryViewModel.Link.Insurance,
                    screenType = RepairSupportEntryViewModel.ScreenType.ResultBottomSheet,
                )
            }
            6 -> {
                viewModel?.openLink(
                    link = RepairSupportEntryViewModel.Link.InsuranceWithAnchor,
                    screenType = RepairSupportEntryViewModel.ScreenType.ResultBottomSheet,
                )
            }
            7 -> {
                viewModel?.openLink(
                    link = RepairSupportEntryViewModel.Link.Work,
                    screenType = RepairSupportEntryViewModel.ScreenType.ResultBottomSheet,
                )
            }
            8 -> {
                viewModel?.openLink(
                    link = RepairSupportEntryViewModel.Link.WorkWithAnchor,
                    screenType = RepairSupportEntryViewModel.ScreenType.ResultBottomSheet,
                )
            }
            9 -> {
                viewModel?.openLink(
                    link = RepairSupportEntryViewModel.Link.Service,
                    screenType = RepairSupportEntryViewModel.ScreenType.ResultBottomSheet,
                )
            }
            10 -> {
                viewModel?.moveHome(
                    messageId = com.lanretix.android.smartpass.R.string.repair_support_entry_move_home_confirm,
                    screenType = RepairSupportEntryViewModel.ScreenType.ResultBottomSheet,
                )
            }
            11 -> {
                // Wraps a fresh case-0 handler on the same view model, so the throttled path keeps
                // case 0's interactive check and job restart.
                ClickThrottle.throttleClick(RepairSupportEntryClickHandler(viewModel, 0))
            }
            12 -> {
                // Case 12 is the throttled form of case 13; both open the service link from the
                // entry screen.
                ClickThrottle.throttleClick {
                    viewModel?.openLink(
                        link = RepairSupportEntryViewModel.Link.Service,
                        screenType = RepairSupportEntryViewModel.ScreenType.EntryScreen,
                    )
                }
            }
            13 -> {
                viewModel?.openLink(
                    link = RepairSupportEntryViewModel.Link.Service,
                    screenType = RepairSupportEntryViewModel.ScreenType.EntryScreen,
                )
            }
            14 -> {
                // Case 14 is the throttled form of the default branch, which marks the entry
                // screen as processing.
                ClickThrottle.throttleClick {
                    viewModel?.setProcessing(
                        isProcessing = true,
                        screenType = RepairSupportEntryViewModel.ScreenType.EntryScreen,
                    )
                }
            }
            else -> {
                // Any caseId not listed above, negative ones included, lands here and sets
                // processing without throttling.
                viewModel?.setProcessing(
                    isProcessing = true,
                    screenType = RepairSupportEntryViewModel.ScreenType.EntryScreen,
                )
            }
        }
    }
}

/**
 * The result sheet's buttons and links under their names; [caseId] is the
 * [RepairSupportEntryClickHandler] case each one runs.
 */
enum class RepairSupportEntryClick(val caseId: Int) {
    /**
     * Only cases 2 to 10 are named here; cases 0, 1 and 11 to 14 have no entry in this enum.
     */
    OnClickConfirm(2),
    OnClickRequestLater(3),
    OnClickRequest(4),
    OnClickRepairCentersNonSupport(5),
    OnClickRepairHowToRequestNonSupport(6),
    OnClickRepairCentersSupportAfterJoin(7),
    OnClickRepairHowToRequestSupportAfterJoin(8),
    OnClickRepairCentersSupportBeforeJoin(9),
    OnClickConfirmLater(10),
}
