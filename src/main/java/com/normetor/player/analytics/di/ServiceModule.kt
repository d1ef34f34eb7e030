/*
 * Koin module creating the Retrofit service proxies, each from the Retrofit instance that the
 * network module registers under the matching qualifier.
 */
package com.normetor.player.analytics.di

import com.normetor.player.analytics.data.remote.service.EventService
import com.normetor.player.analytics.data.remote.service.HeartBeatService
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val serviceModule =
    module {
        // The qualifier string must match the network module's exactly.
        single<EventService> { get<Retrofit>(qualifier = named("MainEvent")).create(EventService::class.java) }
        single<HeartBeatService> { get<Retrofit>(qualifier = named("HeartBeat")).create(HeartBeatService::class.java) }
    }
