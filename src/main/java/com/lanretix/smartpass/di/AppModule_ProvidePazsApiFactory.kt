package com.lanretix.smartpass.di

import com.lanretix.smartpass.api.SmartpassApiExceptionCallAdapter
import com.lanretix.smartpass.api.pazs.DefaultPazsApi
import com.lanretix.smartpass.api.pazs.PazsApiClient
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Suppress(
    names = ["KotlinInternal", "KotlinInternalInJava", "RedundantVisibilityModifier"]
)
public class AppModule_ProvidePazsApiFactory : Factory<DefaultPazsApi> {
    /**
     * Creates a new OkHttpClient and Retrofit instance on each call.
     */
    override public fun get(): DefaultPazsApi = providePazsApi()

    public companion object {
        @JvmStatic
        public fun providePazsApi(): DefaultPazsApi {
            // Evaluated per request; an unset http.agent property yields an empty header value.
            val baseUserAgent: () -> String = { System.getProperty("http.agent").orEmpty() }
            // No converter factory is added, so PazsApiClient methods are limited to Retrofit's
            // built-in types such as ResponseBody.
            val client = Retrofit.Builder()
                .baseUrl("https://content.example")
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
                .addCallAdapterFactory(SmartpassApiExceptionCallAdapter.Factory())
                .build()
                .create(PazsApiClient::class.java)
            return DefaultPazsApi(client)
        }
    }

    object InstanceHolder {
        val INSTANCE: AppModule_ProvidePazsApiFactory = AppModule_ProvidePazsApiFactory()
    }
}
