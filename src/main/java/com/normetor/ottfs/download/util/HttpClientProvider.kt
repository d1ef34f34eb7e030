/*
 * Builds one OkHttpClient lazily, applying builder settings of 10, 60 and 10 seconds, and shares
 * it through HttpClientHolder.
 */
package com.normetor.ottfs.download.util

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object HttpClientProvider {

    internal val okhttpClient = lazy {
        val builder = OkHttpClient.Builder()

        builder.b(10L, TimeUnit.SECONDS)
        builder.d(60L, TimeUnit.SECONDS)
        builder.e(10L, TimeUnit.SECONDS)

        OkHttpClient(builder)
    }

    object HttpClientHolder {
        /**
         * Delegating to the lazy builds the client on the first read; later reads return the same
         * instance.
         */
        val okhttpClientBase by okhttpClient
    }
}
