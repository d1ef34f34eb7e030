package com.normetor.player.analytics.di

import com.normetor.player.analytics.presentation.main.AnalyticsCollectViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal val viewModelModule = module {
    // Each get() resolves by constructor parameter type from loaded Koin modules.
    viewModel<AnalyticsCollectViewModel>() {
        AnalyticsCollectViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }
}
