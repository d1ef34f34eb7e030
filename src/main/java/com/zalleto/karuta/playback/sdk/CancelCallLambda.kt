/*
 * Cancels the wrapped Retrofit call whenever invoked, ignoring the given cause.
 */
package com.zalleto.karuta.playback.sdk

import retrofit2.Call

class CancelCallLambda(
    private val call: Call<*>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
