package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * The skip limit of the logged-in user: the login gives the number of skips allowed
 * (key_skip_limit), counted from the first skip for one hour (key_first_skip_time,
 * key_skip_times). All values live in the user's own storage.
 */
class PlayerSkipFlows(
    val playerSkipRepository: PlayerSkipConfig,
    val playerManager: PlayerManager,
) : CoroutineScope {

    /**
     * Coroutines launched through this class's scope run on the main dispatcher.
     */
    private val scope: CoroutineScope = MainScope()

    var skipEnabled = false

    /**
     * Events for the player screens, such as the remaining skip count.
     */
    val skipEvents = MutableSharedFlow<Any>()

    /**
     * Each skip that moved playback on: the skip count and whether the limit is now reached.
     */
    private val skipResults = MutableSharedFlow<Pair<Int, Boolean>>()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val localData: PlayerPreferences
        get() = playerSkipRepository.playerSkipLocalDataSource.localData

    private fun storage() = PreferenceStore(localData.context, localData.msno)

    private fun skipLimit(): Int = storage().getPreference(null, "key_skip_limit", 0) as Int

    /**
     * Emits the skip count once, with whether it has reached the limit; both are read when the
     * flow is collected.
     */
    fun observeSkipCount(): Flow<Pair<Int, Boolean>> = flow {
        val skipCount = localData.skipTimes
        emit(skipCount to (skipCount >= skipLimit()))
    }.flowOn(Dispatchers.IO)

    /**
     * Counts a skip against the limit and emits whether it may happen. An hour after the first
     * skip the count starts again. An allowed skip tells the remaining count through skipEvents.
     * Concurrent collections count their skips one at a time.
     */
    @Synchronized
    fun observeSkipStatus(): Flow<Boolean> = flow {
        val now = System.currentTimeMillis()
        val store = storage()
        val remaining: Int? = synchronized(this@PlayerSkipFlows) {
            val firstSkipTime = store.getPreference(null, "key_first_skip_time", 0L) as Long
            var skipCount = localData.skipTimes
            if (firstSkipTime == 0L || now - firstSkipTime >= SKIP_PERIOD_MS) {
                skipCount = 0
                store.putPreference(null, "key_first_skip_time", now)
                store.putPreference(null, "key_showed_reached_limit_dialog", false)
            }
            val limit = skipLimit()
            playerSkipRepository.logger.logInfo("PlayerSkipRepository", "currentTimes = $skipCount, upperLimit = $limit")
            if (skipCount >= limit) {
                null
            } else {
                skipCount += 1
                store.putPreference(null, "key_skip_times", skipCount)
                limit - skipCount
            }
        }
        if (remaining == null) {
            emit(false)
        } else {
            SkipRemainingCountEmitter(this@PlayerSkipFlows, remaining).emit()
            emit(true)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The skips that moved playback on.
     */
    fun observe(): SharedFlow<Pair<Int, Boolean>> = skipResults.asSharedFlow()

    /**
     * Moves to the next track when the skip is allowed, then emits the skip count and whether it
     * reached the limit.
     */
    fun execute(allowed: Boolean): Flow<Pair<Int, Boolean>> = flow {
        if (allowed) {
            withContext(Dispatchers.Main) { playerManager.nextTrack() }
        }
        observeSkipCount().collect { result ->
            if (allowed) skipResults.emit(result)
            emit(result)
        }
    }

    companion object {
        /**
         * The skips of one hour from the first of them count against the limit.
         */
        const val SKIP_PERIOD_MS = 3_600_000L
    }
}
