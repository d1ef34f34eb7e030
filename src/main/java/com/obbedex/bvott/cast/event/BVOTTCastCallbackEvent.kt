/*
 * Turns cast callback events into Event objects emitted on eventFlow. By default each event is
 * tagged with the content id and type from senderCastOptions, which fall back to empty strings
 * when that field is null. Each dispatch launches its own coroutine under a SupervisorJob, so one
 * failed emission does not cancel later ones.
 */
package com.obbedex.bvott.cast.event

import com.obbedex.bvott.playback.event.BVOTTCallbackEvent.Companion.toContentTypeLabel
import com.obbedex.bvott.cast.BVOTTCastCallbackEventComponent
import com.obbedex.bvott.cast.core.model.BVOTTCastOptions
import com.obbedex.bvott.cast.domain.AllCastEventAllowedUseCase
import com.obbedex.bvott.playback.core.event.CallbackEvent
import com.obbedex.bvott.playback.core.event.CallbackEventProperty
import com.obbedex.bvott.playback.core.event.Event
import com.obbedex.bvott.playback.event.BVOTTCallbackEvent
import com.zalleto.smartpass.player.domain.logger.PlaybackLogger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class BVOTTCastCallbackEvent (
    internal val logger: PlaybackLogger? = null,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val checkEventAllowedUseCase: AllCastEventAllowedUseCase = AllCastEventAllowedUseCase(),
) : BVOTTCastCallbackEventComponent, CoroutineScope {
    /**
     * This is a getter, so it reads job only when called, after job has been initialized further
     * down.
     */
    override val coroutineContext: CoroutineContext
        get() = job + dispatcher

    var senderCastOptions: BVOTTCastOptions? = null

    private val job = SupervisorJob()

    /**
     * This flow has no replay and no buffer, so emit suspends until subscribers take the event,
     * and an event emitted with no subscriber is lost.
     */
    internal val eventFlow = MutableSharedFlow<Event>()


    fun dispatchEvent(
        callbackEvent: CallbackEvent,
        properties: HashMap<String, Any> = HashMap(),
        includeContentIds: Boolean = true
    ) {
        // This aliases the caller's map rather than copying it, so the id and type keys are
        // written into the map that was passed in.
        var processedProperties = properties
        if (includeContentIds) {
            val contentId = senderCastOptions?.source?.id ?: run {
                logger?.logDebug(TAG, "senderCastOptions is null")
                ""
            }

            var contentType = ""
            senderCastOptions?.contentType?.let {
                contentType = it.toContentTypeLabel()
            } ?: run {
                logger?.logDebug(TAG, "senderCastOptions is null")
            }

            processedProperties[CallbackEventProperty.ContentId.key] = contentId
            processedProperties[CallbackEventProperty.ContentType.key] = contentType
        }

        logger?.logError(TAG, "onEvent: eventName=${callbackEvent.eventName}, properties=${processedProperties}")
        launch {
            eventFlow.emit(Event(callbackEvent.eventName, processedProperties))
        }
    }

    companion object {
        private const val TAG = "BVOTTCastCallbackEvent"
    }
}
