/*
 * Retrofit CallAdapter that reports the given response type and adapts each call into a cold flow.
 * CallResponseFlow fills that flow, which runs on Dispatchers.IO.
 */
package com.zalleto.karuta.playback.sdk

import java.lang.reflect.Type

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import retrofit2.Call
import retrofit2.CallAdapter

class ResponseFlowCallAdapter2(private val responseType: Type) : CallAdapter<Any,Any> {
    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<Any>): Any {
        return flow<Any?> { CallResponseFlow(call as Call<Any?>).invoke(this) }.flowOn(Dispatchers.IO)
    }
}
