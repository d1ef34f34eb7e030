/*
 * Runs a one-way pipeline on its own coroutine scope: dispatchIntention launches an emit into
 * intentions, and intentionJob passes each one to handleIntention, which can call emitAction.
 * actionJob then gives each action to reduce and publishes the result on state. One-off events
 * travel separately through a channel read as eventFlow, and cancelling job stops both collectors
 * together.
 */
package com.obbedex.bvott.playback.ui.mobile

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class BVOTTViewModel<Intention, Action, State, Event>(
    defaultDispatcher: CoroutineDispatcher,
    initialState: State
) : CoroutineScope {

    val dispatcher: CoroutineDispatcher = defaultDispatcher
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others.
     */
    val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + dispatcher

    val intentions = MutableSharedFlow<Intention>()
    val state = MutableStateFlow(initialState)
    val readonlyState: StateFlow<State> = state
    val actions = MutableSharedFlow<Action>()
    /**
     * Rendezvous channel: emitEvent suspends until an eventFlow collector takes the event, and
     * each event reaches only one collector.
     */
    val events = Channel<Event>()
    val eventFlow = events.receiveAsFlow()

    abstract suspend fun handleIntention(intention: Intention)
    abstract suspend fun reduce(action: Action): State

    inner class IntentionForwarder: FlowCollector<Intention> {
        override suspend fun emit(value: Intention) {
            handleIntention(value)
        }
    }

    inner class StateReducer: FlowCollector<Action> {
        override suspend fun emit(value: Action) {
            state.emit(reduce(value))
        }
    }

    /**
     * Declared after job, dispatcher and both flows because launch reads coroutineContext and the
     * lambdas use the flows during construction.
     */
    val intentionJob = launch {
        intentions.collect(IntentionForwarder())
    }
    val actionJob = launch {
        actions.collect(StateReducer())
    }

    suspend fun emitAction(action: Action) {
        actions.emit(action)
    }

    suspend fun emitEvent(event: Event) {
        events.send(event)
    }

    fun dispatchIntention(intention: Intention) {
        launch {
            intentions.emit(intention)
        }
    }
}
