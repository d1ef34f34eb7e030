package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

// Orders progress entries by their sort index for the view model's current order.
class ProgressComparator<T>(@JvmField val viewModel: TabOsusumeViewModel) : Comparator<T> {

    /**
     * Both arguments must be StateProgress, or the cast throws. The click order is read for each
     * comparison, so it must not change during a sort.
     */
    override fun compare(a: T, b: T): Int {
        val progress = a as TabOsusumeViewModel.StateProgress
        val viewModel = this.viewModel
        return compareValues(
            progress.getSortIndex(viewModel.clickCount),
            (b as TabOsusumeViewModel.StateProgress).getSortIndex(viewModel.clickCount)
        )
    }
}
