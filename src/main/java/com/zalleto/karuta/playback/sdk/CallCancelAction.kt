/*
 * Callback that cancels the held Retrofit call, whatever throwable it receives.
 */
package com.zalleto.karuta.playback.sdk

import retrofit2.Call

class CallCancelAction(private val call: Call<*>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        call.cancel()
    }
}
