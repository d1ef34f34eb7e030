package com.lanretix.smartpass.di

import com.lanretix.smartpass.api.DefaultLemonadeApi
import com.lanretix.smartpass.api.LemonadeApiClient
import com.lanretix.smartpass.api.SmartpassApiFactory
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
internal class AppModule_ProvideLemonadeApiFactory : Factory<DefaultLemonadeApi> {
  /**
   * Each call builds a new client and Json instance; nothing here caches the result.
   */
  override fun get(): DefaultLemonadeApi {
    return newInstance()
  }

  public object InstanceHolder {
    /**
     * The factory holds no state, so this one instance serves all callers.
     */
    internal val INSTANCE: AppModule_ProvideLemonadeApiFactory = AppModule_ProvideLemonadeApiFactory()
  }

  public companion object {
    @JvmStatic
    internal fun newInstance(): DefaultLemonadeApi {
      // Read on every request; an unset http.agent property sends an empty User-Agent.
      val userAgent: () -> String = { System.getProperty("http.agent").orEmpty() }
      val baseUrl = "https://api.example"
      // Response fields the client's models lack are skipped instead of failing decoding.
      val json = Json { ignoreUnknownKeys = true }
      val client = SmartpassApiFactory.createRetrofit(
        json.asConverterFactory("application/json".toMediaType()),
        userAgent,
        baseUrl,
      ).create(LemonadeApiClient::class.java)!!
      // The same Json instance goes to both createRetrofit and DefaultLemonadeApi, so both use one
      // configuration.
      return DefaultLemonadeApi(client, json)
    }
  }
}
