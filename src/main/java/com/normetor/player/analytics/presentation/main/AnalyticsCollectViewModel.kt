/*
 * A ViewModel that collects flows of Resource<Boolean> in viewModelScope, launching one coroutine
 * per call. sentEvent passes each emitted value to a new SentEventFlow, and sentHeartBeat passes
 * each one to a new HeartBeatFlow. Because every call builds its own collector, separate
 * collections share no state. The coroutines are cancelled when the ViewModel is cleared.
 */
package com.normetor.player.analytics.presentation.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.normetor.player.analytics.data.remote.model.Resource
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AnalyticsCollectViewModel : ViewModel() {

    fun sentEvent(events: Flow<Resource<Boolean>>) {
        // Each call launches a separate coroutine, so two calls collect their flows at the same
        // time. Because viewModelScope is supervised, one failing coroutine does not cancel the
        // others.
        viewModelScope.launch(CoroutineExceptionHandlerElement()) {
            events.collect(SentEventFlow())
        }
    }

    fun sentHeartBeat(heartBeats: Flow<Resource<Boolean>>) {
        viewModelScope.launch(CoroutineExceptionHandlerElement()) {
            heartBeats.collect(HeartBeatFlow())
        }
    }

    companion object

    private class SentEventFlow : FlowCollector<Resource<Boolean>> {

        override suspend fun emit(value: Resource<Boolean>) {
        }
    }

    private class HeartBeatFlow : FlowCollector<Resource<Boolean>> {

        override suspend fun emit(value: Resource<Boolean>) {
        }
    }

    // Swallows failures of the collecting coroutines.
    class CoroutineExceptionHandlerElement :
        CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        /**
         * This handler is installed per launch, so it sees only exceptions from that one
         * collecting coroutine.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
        }
    }

}
