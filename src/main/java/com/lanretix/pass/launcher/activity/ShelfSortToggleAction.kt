/*
 * Applies a shelf sort toggle change: the value is saved to preferences, published as the success
 * state and the loading flag, and reported to analytics, then a Ponta state refresh is signalled.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class ShelfSortToggleAction(private val viewModel: TabOsusumeViewModel) :
    Function1<Boolean, Unit> {
    override fun invoke(booleanValue: Boolean) {
        viewModel.appPreferences.setInitialized(booleanValue)
        viewModel.shelfSortToggleState.value = TabOsusumeViewModel.ShelfSortToggleState.Success(booleanValue)
        viewModel.loadingFlag.value = booleanValue
        viewModel.firebaseAnalyticsEventComponent.homeShelfSortToggle.onChangeToggle(booleanValue)
        // The refresh event is set last, after every other piece of state holds the new value.
        viewModel.pontaStateEventState.value = TabOsusumeViewModel.PontaStateEvent.Refresh
    }
}
