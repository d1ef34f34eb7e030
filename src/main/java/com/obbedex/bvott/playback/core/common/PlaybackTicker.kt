/*
 * Polls the core player's position on a repeating coroutine and turns movement between readings
 * into cue events. startTicking cancels any running loop, then on each tick reads
 * corePlayer.position, publishes it to the position StateFlow, and tests every pending cue against
 * the span from the previous reading to the new one. Matching cues go into an unbounded channel
 * exposed as pendingCueFlow. The pendingCues list is shared with callers and locked on itself, and
 * reset stops the loop and clears the list.
 */
package com.obbedex.bvott.playback.core.common

import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback
import com.obbedex.bvott.playback.sdk.log.BVOTTPlaybackLogger
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Owns a scope built from the given dispatcher; only the tick job is ever cancelled here, never
 * the scope.
 */
internal class PlaybackTicker(
    internal val logger: BVOTTPlaybackLogger?,
    private val playback: BVOTTSessionPlayback,
    dispatcher: CoroutineDispatcher
) {

    /**
     * Divided by playSpeed for each wait: 2.0f gives 100 ms and 0.5f gives 400 ms; 0f gives
     * Infinity, which toLong turns into Long.MAX_VALUE.
     */
    private val intervalMillis: Long = 200L
    /**
     * As a supervisor, it is not cancelled when a child fails, and cancelling the tick job leaves
     * the scope usable for the next start.
     */
    private val supervisorJob: CompletableJob = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(dispatcher + supervisorJob)
    /**
     * Starts at 0; a StateFlow does not re-notify collectors when the value equals the current
     * one.
     */
    internal val positionState: MutableStateFlow<Long> = MutableStateFlow(0L)
    internal val position: StateFlow<Long> = positionState

    /**
     * With unlimited capacity, trySend never fails for lack of space; cues queue until a collector
     * of pendingCueFlow takes each one.
     */
    private val pendingCueChannel: Channel<CueMessage> = Channel(Channel.UNLIMITED)
    internal val pendingCueFlow: Flow<CueMessage> = pendingCueChannel.receiveAsFlow()
    /**
     * The tick loop and reset lock on this list itself, so other writers need the same lock to
     * avoid concurrent modification.
     */
    internal val pendingCues: MutableList<CueMessage> = ArrayList()

    private var tickJob: Job? = null

    fun startTicking(playSpeed: Float = 1.0f) {
        // Fires when the cue lies in (from, to]: a step from 1000 to 1200 fires a cue at 1200 but
        // not one at 1000.
        fun dispatchSingleCue(message: SingleCueMessage, delivered: MutableList<CueMessage>, from: Long, to: Long) {
            if (
                (from + 1) <= message.position && message.position <= to
            ) {
                val direction = if (from < to) {
                    SingleCueMessage.TriggerDirection.Start
                } else {
                    SingleCueMessage.TriggerDirection.End
                }
                val singleMessage = SingleCueMessage(
                    id = message.id,
                    position = message.position,
                    cuedDirection = direction,
                    shouldDeleteWhenDelivered = message.shouldDeleteWhenDelivered
                )
                logger?.logError(tag = "PlaybackTicker", msg = "send cue: $singleMessage")
                pendingCueChannel.trySend(singleMessage)
                // Removal waits until after the forEach, because removing inside the iteration
                // would throw ConcurrentModificationException.
                if (message.shouldDeleteWhenDelivered) {
                    delivered.add(message)
                }
            }
        }

        // Never adds to delivered, so interval cues stay in pendingCues whatever their delete flag
        // says.
        fun dispatchIntervalCue(
            message: IntervalCueMessage,
            delivered: MutableList<CueMessage>,
            from: Long, to: Long
        ) {
            // Excludes the start and includes the end: start 1000 and end 5000 give 1001..5000, so
            // position 1000 counts as outside.
            val intervalCueRange = (message.startPosition + 1)..message.endPosition

            // Entering the interval sends Enter, leaving it sends Leave
            val updatedMessage = if (from !in intervalCueRange && to in intervalCueRange) {
                message.withTypes(
                    cuedType = IntervalCueMessage.CuedType.Enter,
                    triggeredType = if (from <= message.startPosition && message.startPosition < to) {
                        IntervalCueMessage.TriggerType.Start
                    } else {
                        IntervalCueMessage.TriggerType.End
                    }
                )
            } else if (from in intervalCueRange && to !in intervalCueRange) {
                message.withTypes(
                    cuedType = IntervalCueMessage.CuedType.Leave,
                    triggeredType = if (from <= message.endPosition && message.endPosition < to) {
                        IntervalCueMessage.TriggerType.End
                    } else {
                        IntervalCueMessage.TriggerType.Start
                    }
                )
            } else {
                // Both readings inside or both outside means nothing is sent, including a single
                // jump across the whole interval, such as from 500 to 6000.
                return
            }
            logger?.logError(tag = "PlaybackTicker", msg = "send cue: $updatedMessage")
            // The channel is unbounded, so trySend queues this cue even when no receiver is
            // waiting.
            pendingCueChannel.trySend(updatedMessage)
        }

        // Cancels any earlier loop first, so only one loop ticks and the new playSpeed applies.
        stopTicking()
        logger?.logError(tag = "PlaybackTicker", msg = "startTicking: playSpeed=$playSpeed" )
        tickJob = scope.launch {
            delay((intervalMillis / playSpeed).toLong())
            // Here position is still the StateFlow, so the first comparison uses the last
            // published value (0 on a new ticker).
            var prevPosition = position.value
            do {
                val position = emitPosition()
                val delivered = mutableListOf<CueMessage>()
                synchronized(pendingCues) {
                    pendingCues.forEach { message ->
                        when (message) {
                            is SingleCueMessage -> {
                                dispatchSingleCue(message, delivered, prevPosition, position)
                            }
                            is IntervalCueMessage -> {
                                dispatchIntervalCue(message, delivered, prevPosition, position)
                            }
                        }
                    }
                    // Removes by data-class equality, so an equal copy elsewhere in the list goes
                    // too.
                    pendingCues.removeAll(delivered.toSet())
                }
                prevPosition = position
                // Cancellation from stopTicking ends the loop by throwing out of this delay;
                // isActive also ends it.
                delay((intervalMillis / playSpeed).toLong())
            } while (isActive)
        }
    }

    /**
     * Keeps pendingCues and the last published position, so a later start compares against that
     * position.
     */
    fun stopTicking() {
        logger?.logError(tag = "PlaybackTicker", msg = "stopTicking" )
        tickJob?.cancel()
        tickJob = null
    }

    /**
     * Cues already sent into the channel are not withdrawn.
     */
    fun reset() {
        logger?.logError(tag = "PlaybackTicker", msg = "reset" )
        stopTicking()
        synchronized(pendingCues) {
            pendingCues.clear()
        }
    }

    private suspend fun emitPosition(): Long {
        val position = playback.corePlayer.position
        positionState.emit(position)
        return position
    }

    /**
     * Defaults to one-shot, so it is removed after its first delivery.
     */
    data class SingleCueMessage(
        override val id: String,
        override val shouldDeleteWhenDelivered: Boolean = true,
        val position: Long,
        val cuedDirection: TriggerDirection
    ) : CueMessage(id) {

        enum class TriggerDirection { Start, End }
    }

    /**
     * Defaults to staying registered; the ticker replaces cuedType and triggeredType on the copy
     * it sends.
     */
    data class IntervalCueMessage(
        override val id: String,
        override val shouldDeleteWhenDelivered: Boolean = false,
        val startPosition: Long,
        val endPosition: Long,
        val cuedType: CuedType,
        val triggeredType: TriggerType
    ) : CueMessage(id) {

        /**
         * The registered message in pendingCues keeps its own types.
         */
        fun withTypes(cuedType: CuedType, triggeredType: TriggerType): IntervalCueMessage {
            return this.copy(cuedType = cuedType, triggeredType = triggeredType)
        }

        enum class CuedType { Enter, Leave }
        enum class TriggerType { Start, End }
    }

    sealed class CueMessage(open val id: String) {
        abstract val shouldDeleteWhenDelivered: Boolean
    }

    companion object
}
