package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

internal class PlayerSkipFlows(
    val playerSkipRepository: PlayerSkipConfig,
    val playerManager: PlayerManager,
) : CoroutineScope {

    /**
     * Coroutines launched through this class's scope run on the main dispatcher.
     */
    private val scope: CoroutineScope = MainScope()

    var skipEnabled = false

    val skipEvents = MutableSharedFlow<Any>()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    fun observeSkipCount(): Flow<*> {
        val skipCount = playerSkipRepository.playerSkipLocalDataSource.playerPreferences.skipCount
        // skipCount is read once, when this method is called.
        return flowOf(skipCount).transformLatest(SkipCountTransform(this, null))
    }

    /**
     * Concurrent callers build their flows one at a time. The flows themselves only run when
     * collected.
     */
    @Synchronized
    fun observeSkipStatus(): Flow<*> {
        val skipStatusFlow = flow(SkipStatusSource(this, null)).transformLatest(SkipStatusTransform(this, null))
        val playerPreferences = playerSkipRepository.playerSkipLocalDataSource.playerPreferences
        // This reads 0 when no first skip time was ever stored. Like skipCount, it is read once
        // per call.
        val firstSkipTime: Long = PreferenceStore(playerPreferences.context, playerPreferences.msno)
            .getPreference(null, "key_first_skip_time", 0L)
        val combinedResult = combine(skipStatusFlow, flowOf(firstSkipTime), FirstSkipTimeCombiner(3, null))
        return combinedResult
            .transformLatest(SkipResultTransform(this, null))
            .transformLatest(SkipEventTransform(this, null))
    }
}
