package com.lanretix.smartpass.di

import com.lanretix.pass.launcher.application.UserAgentProvider
import com.lanretix.pass.launcher.x.app.analytics.firebase.JsonSettings
import com.lanretix.smartpass.api.DefaultLemonadeApi
import com.lanretix.smartpass.api.LemonadeApiClient
import com.lanretix.smartpass.api.SmartpassApiFactory
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import kotlinx.serialization.json.Json

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
class AppModule_ProvideLemonadeApiFactory : Factory<DefaultLemonadeApi> {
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
    public val INSTANCE: AppModule_ProvideLemonadeApiFactory = AppModule_ProvideLemonadeApiFactory()
  }

  public companion object {
    @JvmStatic
    public fun newInstance(): DefaultLemonadeApi {
      val userAgent = UserAgentProvider(8)
      val baseUrl = "https://api.example"
      val json = Json(builderAction = JsonSettings(3))
      val client = SmartpassApiFactory.createRetrofit(json, userAgent, baseUrl)
        .create(LemonadeApiClient::class.java)!!
      // The same Json instance goes to both createRetrofit and DefaultLemonadeApi, so both use one
      // configuration.
      return DefaultLemonadeApi(client, json)
    }
  }
}
