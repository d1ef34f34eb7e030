/*
 * Koin module binding AnalyticsRepository to AnalyticsRepositoryImpl, which is built from the
 * Retrofit services the service module provides.
 */
package com.normetor.player.analytics.di

import com.normetor.player.analytics.data.remote.service.EventService
import com.normetor.player.analytics.data.remote.service.HeartBeatService
import com.normetor.player.analytics.data.repository.AnalyticsRepositoryImpl
import com.normetor.player.analytics.domain.repository.AnalyticsRepository
import org.koin.dsl.module

val repositoryModule =
    module {
        // Both services must be registered, or this resolution fails.
        single<AnalyticsRepository> { AnalyticsRepositoryImpl(get<EventService>(), get<HeartBeatService>()) }
    }
