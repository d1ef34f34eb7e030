/*
 * Registers the analytics use cases with Koin: one shared CommonProvider, plus a new event and
 * heartbeat use case instance on each injection, with the sending use cases' constructor argument
 * resolved from the container.
 */
package com.normetor.player.analytics.di

import com.normetor.player.analytics.domain.provider.CommonProvider
import com.normetor.player.analytics.domain.usecase.MappingDataToEventUseCase
import com.normetor.player.analytics.domain.usecase.MappingDataToHeartBeatUseCase
import com.normetor.player.analytics.domain.usecase.SentEventUseCase
import com.normetor.player.analytics.domain.usecase.SentHeartBeatUseCase
import org.koin.dsl.module

internal val usecaseModule = module {
    // single keeps one CommonProvider instance for every lookup.
    single {
        CommonProvider()
    }
    // event
    factory {
        // get() resolves the argument by its parameter type; Koin throws at resolution time if no
        // definition matches.
        SentEventUseCase(get())
    }
    factory {
        MappingDataToEventUseCase()
    }
    // heart beat
    factory {
        SentHeartBeatUseCase(get())
    }
    factory {
        MappingDataToHeartBeatUseCase()
    }
}
