/*
 * Contract for a startable, cancellable operation that reports a nullable result or an APIError to
 * registered listeners.
 */
package com.pritatia.android.ottfs.module.api

interface API<ResultType : Any> {
    fun start()
    fun cancel()

    fun addListener(listener: Listener<ResultType>)
    fun removeListener(listener: Listener<ResultType>)

    interface Listener<ResultType : Any> {
        fun onComplete(result: ResultType?)
        fun onError(error: APIError)
    }
}
