/*
 * Appends app, OS, language and device query parameters to the URL of each request whose Retrofit
 * method carries RuntimeRetainedTag. It reads the Invocation tag Retrofit attaches to the request
 * and collects the parameters into a map. It then copies them onto the URL builder and proceeds
 * with a rebuilt request, so untagged calls pass through with the same URL.
 */
package com.zalleto.karuta.playback.sdk

import android.os.Build
import androidx.core.os.LocaleListCompat
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import retrofit2.Invocation

class AppParamsInterceptor(
    val systemInfoProvider: DeviceIdProvider
) : ApiInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Requires OkHttp's own chain type, so any other Interceptor.Chain fails this cast.
        val target = chain as RealInterceptorChain
        val currentReq = target.request()
        val urlBuilder = currentReq.url.newBuilder()

        // mutableMapOf keeps insertion order, so the parameters land in the URL in the order they
        // are added below.
        val queryParams = mutableMapOf<String, String>()

        // Only calls whose Retrofit method carries the annotation get the app parameters
        val invocation = currentReq.tag(Invocation::class.java)
        val method = invocation?.method()
        if (method?.getAnnotation(RuntimeRetainedTag::class.java) != null) {
            systemInfoProvider.run {
                queryParams += "app_ver" to AppVersion.getVersionName()
                queryParams += "device" to "android_phone"
                queryParams += "os" to "android"
                queryParams += "os_ver" to run {
                    // Pads the release to three parts, e.g. "14" -> "14.0.0"
                    Build.VERSION.RELEASE.let {
                        when (it.count { char -> char == '.' }) {
                            0 -> "${it}.0.0"
                            1 -> "${it}.0"
                            else -> it
                        }
                    }
                }
                queryParams += "ui_lang" to run {
                    val supportedLanguages = arrayOf("zh-TW", "zh-HK", "zh-CN", "en", "ja")
                    val locale = LocaleListCompat.getDefault().getFirstMatch(supportedLanguages)
                    // Chinese counts as simplified when it has country CN, script Hans or equals a
                    // zh_CN constant; other Chinese gives "tc", e.g. zh-Hant-TW gives "tc", and no
                    // match gives "en".
                    when {
                        locale == null ->
                            "en"

                        "zh" == locale.language ->
                            if (locale == Locale.CHINA
                                || locale == Locale.SIMPLIFIED_CHINESE
                                || locale == Locale.PRC
                                || "CN" == locale.country
                                || "Hans" == locale.script
                            ) "sc" else "tc"

                        // Only exact equality with ja_JP or ja counts, so a Japanese locale with
                        // another country or a script falls through to "en".
                        locale == Locale.JAPAN || locale == Locale.JAPANESE ->
                            "ja"

                        else ->
                            "en"
                    }
                }
                queryParams += "app_name" to "sp_sdk.android"
                // E.g. "Pixel 7 Pro" becomes "pixel7pro"; only spaces are removed.
                queryParams += "device_model" to Build.MODEL.let {
                    // Replace " " with ""
                    it.replace(" ", "")
                }.lowercase(Locale.ROOT) // lowercase
            }
        }
        // addQueryParameter appends, so a name already in the URL then appears twice.
        queryParams.entries.forEach {
            urlBuilder.addQueryParameter(it.key, it.value)
        }

        val newReq = currentReq.newBuilder().run {
            url(urlBuilder.build())
            build()
        }
        return target.proceed(newReq)
    }
}
