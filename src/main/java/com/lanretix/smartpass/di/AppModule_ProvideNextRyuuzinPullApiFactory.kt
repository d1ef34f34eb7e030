package com.lanretix.smartpass.di

import com.lanretix.smartpass.api.SmartpassApiExceptionCallAdapter
import com.lanretix.smartpass.api.nextryuuzin.DefaultNextRyuuzinPullApi
import com.lanretix.smartpass.api.nextryuuzin.NextRyuuzinPullApiClient
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Suppress(
    names = ["KotlinInternal", "KotlinInternalInJava", "RedundantVisibilityModifier"]
)
public class AppModule_ProvideNextRyuuzinPullApiFactory : Factory<DefaultNextRyuuzinPullApi> {
    /**
     * Each call builds a separate OkHttpClient and Retrofit instance.
     */
    override public fun get(): DefaultNextRyuuzinPullApi = provideNextRyuuzinPullApi()

    public companion object {
        @JvmStatic
        public fun provideNextRyuuzinPullApi(): DefaultNextRyuuzinPullApi {
            // Read on every request; an unset http.agent property sends an empty User-Agent
            // instead of failing.
            val userAgent: () -> String = { System.getProperty("http.agent").orEmpty() }
            // Unknown response fields are ignored so extra server fields don't break decoding.
            val json = Json { ignoreUnknownKeys = true }
            // Connect and read each give up after 15 s (15000 ms); the other API clients in this
            // module keep OkHttp's default timeouts.
            val client = Retrofit.Builder()
                .baseUrl("https://pull.example")
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .addCallAdapterFactory(SmartpassApiExceptionCallAdapter.Factory())
                .client(
                    OkHttpClient.Builder()
                        .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                        .readTimeout(15000L, TimeUnit.MILLISECONDS)
                        // Every request carries the User-Agent
                        .addInterceptor { chain ->
                            chain.proceed(
                                chain.request().newBuilder()
                                    .header("User-Agent", userAgent())
                                    .build()
                            )
                        }
                        .build()
                )
                .build()
                .create(NextRyuuzinPullApiClient::class.java)
            return DefaultNextRyuuzinPullApi(client)
        }
    }

    object InstanceHolder {
        val INSTANCE: AppModule_ProvideNextRyuuzinPullApiFactory =
            AppModule_ProvideNextRyuuzinPullApiFactory()
    }
}
