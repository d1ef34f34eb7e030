package com.zalleto.karuta.playback.sdk


class ChainProcessor() {
    val interceptors = arrayListOf<BatchProcessor>()

    // Runs the list through the interceptors, last added first
    suspend fun runChain(list: List<Any?>): List<Any?> {
        // Copying means interceptors never get the caller's list. With no interceptors, the copy
        // is returned.
        var result = list.toList()
        for (interceptor in interceptors.reversed()) {
            @Suppress("UNCHECKED_CAST")
            result = interceptor.process(result) as List<Any?>
        }
        return result
    }
}
