package com.lanretix.smartpass.di

import com.lanretix.smartpass.api.SmartpassApiExceptionCallAdapter
import com.lanretix.smartpass.api.nazs.DefaultNazsApi
import com.lanretix.smartpass.api.nazs.NazsApiClient
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Suppress(
    names = ["KotlinInternal", "KotlinInternalInJava", "RedundantVisibilityModifier"]
)
public class AppModule_ProvideNazsApiFactory : Factory<DefaultNazsApi> {
    /**
     * Builds a new OkHttpClient and Retrofit client on every call; nothing is cached here.
     */
    override public fun get(): DefaultNazsApi = provideNazsApi()

    public companion object {
        @JvmStatic
        public fun provideNazsApi(): DefaultNazsApi {
            // Read on every request; an unset http.agent property sends an empty User-Agent rather
            // than failing.
            val baseUserAgent: () -> String = { System.getProperty("http.agent").orEmpty() }
            // Response fields the client's models lack are skipped instead of failing decoding.
            val json = Json { ignoreUnknownKeys = true }
            val client = Retrofit.Builder()
                .baseUrl("https://ads.example")
                .client(
                    OkHttpClient.Builder()
                        // Every request carries the User-Agent
                        .addInterceptor { chain ->
                            chain.proceed(
                                chain.request().newBuilder()
                                    .header("User-Agent", baseUserAgent())
                                    .build()
                            )
                        }
                        .build()
                )
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .addCallAdapterFactory(SmartpassApiExceptionCallAdapter.Factory())
                .build()
                .create(NazsApiClient::class.java)
            return DefaultNazsApi(client)
        }
    }

    /**
     * Shared stateless factory; get() still builds a fresh client each time.
     */
    object InstanceHolder {
        val INSTANCE: AppModule_ProvideNazsApiFactory = AppModule_ProvideNazsApiFactory()
    }
}
