package com.normetor.player.analytics.presentation.main

import org.koin.dsl.module

class AnalyticsCollector : CollectBehavior {

    private fun initializeKoin() {
        val contextModule = module {
            // single registers one shared instance, created on first request, then reused.
            single { }
        }
    }
}
