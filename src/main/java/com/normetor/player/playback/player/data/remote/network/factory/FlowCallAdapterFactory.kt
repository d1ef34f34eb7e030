/*
 * Lets Retrofit service methods return a Flow by picking an adapter from the Flow's element type.
 * Retrofit calls get for each method's return type. A null result passes the method on to the next
 * registered factory. A Flow of Response, a Flow of ApiResponse or a Flow of any other type each
 * gets its matching adapter, built with the inner value type.
 */
package com.normetor.player.playback.player.data.remote.network.factory

import com.normetor.player.playback.internal.common.data.ApiResponse
import com.normetor.player.playback.player.data.remote.network.adapter.ApiResponseFlowCallAdapter
import com.normetor.player.playback.player.data.remote.network.adapter.BodyFlowCallAdapter
import com.normetor.player.playback.player.data.remote.network.adapter.ResponseFlowCallAdapter
import kotlinx.coroutines.flow.Flow
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class FlowCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Flow::class.java) {
            return null
        }

        // A raw Flow with no type argument cannot be resolved, so it fails here instead of falling
        // through to another factory.
        val flowType = returnType as? ParameterizedType
            ?: throw IllegalStateException("illegal flow type")
        val flowParameterType = getParameterUpperBound(0, flowType)
        val responseType = getRawType(flowParameterType)
        // For Response<T> or ApiResponse<T> the first type argument becomes the value type; any
        // other element type is itself the value type.
        val valueType = if (responseType == Response::class.java || responseType == ApiResponse::class.java) {
            // The cast needs Response or ApiResponse to carry a type argument; for example,
            // Flow<Response<User>> gives User.
            getParameterUpperBound(0, flowParameterType as ParameterizedType)
        } else {
            flowParameterType
        }

        return when (responseType) {
            Response::class.java -> ResponseFlowCallAdapter<Any>(valueType)
            ApiResponse::class.java -> ApiResponseFlowCallAdapter<Any>(valueType)
            else -> BodyFlowCallAdapter<Any>(valueType)
        }
    }
}
