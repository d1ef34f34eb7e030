/*
 * Mirrors a core cast component's state, error and metadata flows into its own state flows and
 * turns them into callback events. While the object is being built, three coroutines start on the
 * default dispatcher. Each collects one flow from coreCastComponent and passes every value to its
 * handler. The handler stores the value in a MutableStateFlow, then, only if callbackEvent is
 * non-null, logs it and may dispatch an event.
 */
package com.obbedex.bvott.cast

import com.obbedex.bvott.cast.core.error.CastException
import com.obbedex.bvott.cast.core.model.BVOTTCastMetaData
import com.obbedex.bvott.cast.core.model.CastState
import com.obbedex.bvott.cast.domain.DefaultAppendApiCustomDataUseCase
import com.obbedex.bvott.cast.domain.DefaultAppendDefaultCustomDataUseCase
import com.obbedex.bvott.cast.event.BVOTTCastCallbackEvent
import com.obbedex.bvott.playback.core.event.CallbackEvent
import com.obbedex.bvott.playback.core.event.CallbackEventProperty
import com.zalleto.smartpass.player.domain.cast.BVOTTRemoteSessionInfoProvider
import com.zalleto.smartpass.player.domain.logger.PlaybackLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BVOTTCastManager(
    private val logger: PlaybackLogger?,
    private val coreCastComponent: BVOTTCoreCastComponent,
    private val remoteSessionInfoProvider: BVOTTRemoteSessionInfoProvider,
    internal val callbackEvent: BVOTTCastCallbackEvent?,
) : CastManager, CoroutineScope {

    private val dispatcher = Dispatchers.Default

    private val appendDefaultCustomDataUseCase = DefaultAppendDefaultCustomDataUseCase()
    private val appendApiCustomDataUseCase = DefaultAppendApiCustomDataUseCase()

    /**
     * The SupervisorJob keeps a failure in one collector from cancelling the other two. The getter
     * pairs it with the default dispatcher on each read.
     */
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + dispatcher

    /**
     * As StateFlows, a value equal to the current one is not passed on to their collectors again.
     */
    private val _castStateFlow = MutableStateFlow<CastState>(CastState.Idle)
    private val _castErrorFlow = MutableStateFlow<CastException?>(null)
    private val _castMetadataFlow = MutableStateFlow<BVOTTCastMetaData?>(null)

    /**
     * Only Connected, Disconnected, StartCasting and StopCasting map to callback events; other
     * states are just stored and logged. An event fires on every call, even for a repeated state.
     */
    private suspend fun handleState(state: CastState) {
        _castStateFlow.emit(state)
        callbackEvent?.let {
            callbackEvent.logger?.logError("BVOTTCastCallbackEvent", "onState: $state")
            when (state) {
                CastState.Connected -> callbackEvent.dispatchEvent(CallbackEvent.ChromecastConnect)
                CastState.Disconnected -> callbackEvent.dispatchEvent(CallbackEvent.ChromecastDisconnect)
                CastState.StartCasting -> callbackEvent.dispatchEvent(CallbackEvent.ChromecastStart)
                CastState.StopCasting -> callbackEvent.dispatchEvent(CallbackEvent.ChromecastEnd)
                else -> {}
            }
        }
    }

    /**
     * A null exception still resets the error flow and is logged, but dispatches nothing and
     * leaves senderCastOptions untouched.
     */
    private suspend fun handleError(exception: CastException?) {
        _castErrorFlow.emit(exception)
        callbackEvent?.let {
            callbackEvent.logger?.logError("BVOTTCastCallbackEvent", "onError: $exception")
            exception?.let {
                // The inner it is the tag: a non-null tag becomes the single ErrorCodeNumber
                // entry, otherwise the event carries an empty map.
                val eventData = it.tag?.let { hashMapOf<String, Any>(CallbackEventProperty.ErrorCodeNumber.key to it) } ?: hashMapOf()
                callbackEvent.dispatchEvent(CallbackEvent.ChromecastError, eventData)
                callbackEvent.senderCastOptions = null
            }
        }
    }

    /**
     * Metadata is stored and logged but never turned into a callback event.
     */
    private suspend fun handleMetadata(metadata: BVOTTCastMetaData?) {
        _castMetadataFlow.emit(metadata)
        callbackEvent?.let {
            callbackEvent.logger?.logError("BVOTTCastCallbackEvent", "onMetadata: $metadata")
        }
    }

    /**
     * Declared after the flows they write to, since initializers run in order and a launched
     * coroutine may run on another thread before construction ends.
     */
    private val stateJob: Job = launch {
        coreCastComponent.observeCastState().collect { state -> handleState(state) }
    }
    private val errorJob: Job = launch {
        coreCastComponent.observeErrors().collect { error -> handleError(error) }
    }
    private val metadataJob: Job = launch {
        coreCastComponent.observeMetadata().collect { metadata -> handleMetadata(metadata) }
    }

    companion object
}
