package com.lanretix.smartpass.ui.daily

import android.view.View

/**
 * The id picks the action: 0 goes back, 1 closes the dialog and opens the top tab, 2 closes the
 * dialog and leaves without saving, and anything else only closes the dialog.
 */
internal class EditDailyContentsFragmentAction(
    val fragment: EditDailyContentsFragment,
    val id: Int
) : () -> Unit {
    override fun invoke() {
        when (id) {
            EditDailyContentsFragment.ACTION_BACK_BUTTON -> fragment.onBackButtonClick()

            EditDailyContentsFragment.ACTION_OPEN_TOP -> {
                fragment.viewModel.dismissDialog()
                fragment.runWithActivity {
                    it.setFooterVisibility(View.VISIBLE)
                    it.openTab("MENU_ID_TOP", true)
                }
            }

            EditDailyContentsFragment.ACTION_DISCARD -> {
                fragment.viewModel.dismissDialog()
                fragment.leave()
            }

            else -> fragment.viewModel.dismissDialog()
        }
    }
}
