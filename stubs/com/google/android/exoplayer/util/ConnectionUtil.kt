// Stand-in for the ExoPlayer fork's com.google.android.exoplayer.util.ConnectionUtil (not served):
// the one OkHttp client the fork's DRM licence requests share.
package com.google.android.exoplayer.util

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object ConnectionUtil {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient = client
}
