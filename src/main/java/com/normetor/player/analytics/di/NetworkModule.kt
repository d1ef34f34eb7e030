/*
 * Koin module that builds one shared OkHttpClient and two Retrofit instances on top of it, told
 * apart by the qualifiers "MainEvent" and "HeartBeat". Each Retrofit reads its base URL from the
 * injected EnvironmentSettingsDataStore, so the environment settings module must also be loaded.
 */
package com.normetor.player.analytics.di

import com.normetor.player.common.domain.repositories.EnvironmentSettingsDataStore
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

val networkModule =
    module {
        single<OkHttpClient> {
            OkHttpClient
                .Builder()
                .apply {
                    followRedirects(true)
                    connectTimeout(20, TimeUnit.SECONDS)
                    readTimeout(20, TimeUnit.SECONDS)
                    addInterceptor(
                        HttpLoggingInterceptor().apply {
                            // With level NONE this interceptor logs nothing; raising the level
                            // turns on request and response logging.
                            level = HttpLoggingInterceptor.Level.NONE
                        },
                    )
                    // Despite its name, this interceptor only sets a JSON Content-Type header on
                    // each request.
                    addInterceptor(RedirectInterceptor())
                }.build()
        }
        // The URL is read once, when this singleton is first resolved; Retrofit rejects a base URL
        // not ending in "/".
        single<Retrofit>(qualifier = named("MainEvent")) {
            val environmentSettingsDataStore = get<EnvironmentSettingsDataStore>()
            val baseUrl = environmentSettingsDataStore.getEnvironmentSetting().getEventHostUrl()
            Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .client(get<OkHttpClient>())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        single<Retrofit>(qualifier = named("HeartBeat")) {
            val environmentSettingsDataStore = get<EnvironmentSettingsDataStore>()
            val baseUrl = environmentSettingsDataStore.getEnvironmentSetting().getHeartbeatEventHostUrl()
            Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .client(get<OkHttpClient>())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }
