package com.lanretix.smartpass.ui.daily

import com.lanretix.pass.launcher.activity.MainActivity

/**
 * The id picks the action: 0 goes back, 1 closes the dialog and opens the top tab, 2 closes the
 * dialog and goes back, and anything else only closes the dialog.
 */
internal class EditDailyContentsFragmentAction(
    fragment: EditDailyContentsFragment,
    id: Int
) : () -> Unit {
    val id = id
    val fragment = fragment
    override fun invoke() {
        when (id) {
            0 -> {
                EditDailyContentsFragment.handleBackButton(fragment)
            }

            1 -> {
                // The dialog is reset before navigating. Each mainActivity lookup is null-checked
                // on its own.
                fragment.viewModel.dialogState.value = EditDailyContentsViewModel.DialogState.None
                val mainActivity: MainActivity? = fragment.mainActivity()
                if (mainActivity != null) {
                    mainActivity.setFooterVisibility(0)
                }
                val mainActivity2 = fragment.mainActivity()
                if (mainActivity2 != null) {
                    mainActivity2.openTab("MENU_ID_TOP", true)
                }
            }

            2 -> {
                fragment.viewModel.dialogState.value = EditDailyContentsViewModel.DialogState.None
                EditDailyContentsFragment.handleBackButton(fragment)
            }
            else -> {
                fragment.viewModel.dialogState.value = EditDailyContentsViewModel.DialogState.None
            }
        }
    }

}
