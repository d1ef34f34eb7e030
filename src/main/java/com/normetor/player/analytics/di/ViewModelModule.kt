/*
 * Registers a Koin module through which Android view-model injection builds
 * AnalyticsCollectViewModel, which takes no injected dependencies.
 */
package com.normetor.player.analytics.di

import com.normetor.player.analytics.presentation.main.AnalyticsCollectViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val viewModelModule = module {
    // Koin keeps one instance per ViewModelStoreOwner, so this lambda runs only when that owner
    // has none.
    viewModel<AnalyticsCollectViewModel>() {
        AnalyticsCollectViewModel()
    }
}
