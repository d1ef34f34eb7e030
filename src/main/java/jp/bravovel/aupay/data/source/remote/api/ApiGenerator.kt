package jp.bravovel.aupay.data.source.remote.api

import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.component.ResourceComponent
import retrofit2.Retrofit

/**
 * Builds the payment API interfaces on one Retrofit configuration. The base URL is the string
 * resource jp_bravovel_aupay_api_base_url, or the system property smartpass.api.base_url when it
 * is set (the app's setting that points every API at one local stand-in server).
 */
class ApiGenerator(private val retrofitBuilder: Retrofit.Builder) {

    private val retrofit: Retrofit by lazy {
        retrofitBuilder.baseUrl(baseUrl()).build()
    }

    fun <T> api(service: Class<T>): T = retrofit.create(service)

    private fun baseUrl(): String {
        val override = System.getProperty(BASE_URL_PROPERTY)
        if (!override.isNullOrEmpty()) {
            return if (override.endsWith("/")) override else "$override/"
        }
        return ResourceComponent().resources()?.getString(R.string.jp_bravovel_aupay_api_base_url)
            ?: throw IllegalStateException("SDK resources are not available")
    }

    companion object {
        const val BASE_URL_PROPERTY = "smartpass.api.base_url"
    }
}
