/*
 * Retrofit call adapter that wraps each Call so that its failures reach callbacks as
 * SmartpassApiException subtypes. The Factory accepts only return types whose raw type is Call and
 * gives the adapter the type argument as the body type, and adapt then wraps the call in
 * ExceptionHandler. Only enqueue is overridden: transport and parsing errors are mapped by type,
 * and non-2xx responses become InvalidStatus failures. All other Call methods, execute included,
 * go straight to the delegate, so a synchronous call still sees the raw exceptions.
 */
package com.lanretix.smartpass.api

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URISyntaxException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.serialization.SerializationException
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class SmartpassApiExceptionCallAdapter<T : Any>(
    private val responseType: Type,
) : CallAdapter<T, Any> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<T>): Any = ExceptionHandler(call)

    class Factory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returning null lets Retrofit try the next registered adapter factory for return
            // types that are not Call.
            if (CallAdapter.Factory.getRawType(returnType) != Call::class.java) {
                return null
            }

            require(returnType is ParameterizedType)
            // The first type argument is the body type, for example
            // Call<List<MyPageWeatherNaviPanel>> gives List<MyPageWeatherNaviPanel>.
            return SmartpassApiExceptionCallAdapter<Any>(CallAdapter.Factory.getParameterUpperBound(0, returnType))
        }
    }

    private class ExceptionHandler<T : Any>(
        val delegate: Call<T>,
    ) : Call<T> by delegate {

        override fun enqueue(callback: Callback<T>) {
            delegate.enqueue(
                object : Callback<T> {
                    // Translates transport and parsing failures into SmartpassApiException subtypes
                    override fun onFailure(call: Call<T>, t: Throwable) {
                        // The wrapper is passed back as the call, not the delegate. Any throwable
                        // not listed, including other IOExceptions, becomes Unknown, so this
                        // callback only ever receives a SmartpassApiException.
                        callback.onFailure(
                            this@ExceptionHandler,
                            when (t) {
                                is UnknownHostException -> SmartpassApiException.NetworkNotConnected(e = t)
                                is SSLException -> SmartpassApiException.ServerUntrusted(cause = t)
                                is ConnectException -> SmartpassApiException.InvalidRequest(e = t)
                                is URISyntaxException -> SmartpassApiException.InvalidRequest(e = t)
                                is SocketTimeoutException -> SmartpassApiException.TimedOut(cause = t)
                                is SerializationException -> SmartpassApiException.InvalidResponse(cause = t)
                                else -> SmartpassApiException.Unknown(t)
                            },
                        )
                    }

                    override fun onResponse(call: Call<T>, response: Response<T>) {
                        // isSuccessful means a 2xx code, and such a response is passed on
                        // untouched, body included.
                        if (response.isSuccessful) {
                            callback.onResponse(this@ExceptionHandler, response)
                        } else {
                            // Keep only the first value of each header and drop empty ones
                            val headers = response.headers().toMultimap()
                                .mapValues { (_, value) -> value.firstOrNull() ?: "" }
                                .filterValues { it.isNotEmpty() }
                            // A non-2xx response is reported as a failure, not as a response. The
                            // caller gets InvalidStatus with the status code, the error body read
                            // as a string and the filtered headers; for example, a 404 whose
                            // header has values ["a", "b"] keeps only "a".
                            callback.onFailure(
                                this@ExceptionHandler,
                                SmartpassApiException.InvalidStatus(
                                    response.code(),
                                    response.errorBody()?.string(),
                                    headers,
                                ),
                            )
                        }
                    }
                },
            )
        }
    }
}
