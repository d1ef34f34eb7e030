/*
 * Retrofit call adapter that turns a Call into a cold Flow: nothing runs until collection, and
 * then callExecutionFlow works on the call on the IO dispatcher.
 */
package com.zalleto.karuta.playback.sdk

import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Call
import retrofit2.CallAdapter

class FlowCallAdapter(private val responseType: Type) : CallAdapter<Any, Flow<Any>> {
    override fun responseType(): Type = responseType
    override fun adapt(call: Call<Any>): Flow<Any> = 
        flow<Any> { callExecutionFlow(call) }.flowOn(Dispatchers.IO)
}
