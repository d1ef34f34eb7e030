package com.zalleto.karuta.playback.sdk

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class RetrofitServiceFactory(val interceptors: List<Interceptor>) {

    // Base URL of the Retrofit instance; subclasses override it. The system property
    // smartpass.api.base_url (a stand-in server in runs and tests) replaces it when set.
    open val baseUrl: String
        get() = System.getProperty(SdkConfigStore.BASE_URL_PROPERTY)?.takeIf { it.isNotEmpty() } ?: "https://api.example"

    /**
     * Built once per factory and shared by every service it creates.
     */
    private val okHttpClient: OkHttpClient by lazy(HttpClientFactory(this))

    /**
     * Each call builds a new Retrofit and reads baseUrl again, so an override applies; Retrofit
     * rejects a base URL whose path does not end in a slash.
     */
    fun <T> createService(serviceClass: Class<T>): T {
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient) // 生成したOkHttpClientをセットします。
            .addCallAdapterFactory(ApiCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // インターフェースの具象クラスを動的に実装し、インスタンスを作成して返します。
        return retrofit.create(serviceClass)
    }

}
