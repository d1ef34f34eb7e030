/*
 * Runs one media playback at a time, optionally backed by a remote session. A start loads the
 * session and the media on the provider dispatcher, then passes both to the subclass's player on
 * the main thread. Playback state, error, param, media and session are kept in MutableStateFlows
 * that start, stop and the error path write. stop waits for the running start, ends the session,
 * releases the media and resets the flows to Idle. Release also cancels this scope and the task
 * channel, so later launches from it do not run their bodies. Next and previous requests are sent
 * to the task executor's channel instead of being launched directly.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.Playback
import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.common.SingleTaskExecutor
import com.obbedex.bvott.playback.core.error.PlaybackException
import com.obbedex.bvott.playback.core.linked.LinkedContentProvider
import com.obbedex.bvott.playback.core.linked.LinkedType
import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.core.media.PlaybackMediaProvider
import com.obbedex.bvott.playback.core.PlaybackErrorParser
import com.zalleto.smartpass.player.domain.logger.PlaybackLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * Subclasses supply the real player through startPlayer and stopPlayer. DomainError is the error
 * type published on errorFlow.
 */
abstract class SessionPlayback<Param : MediaParam, Media : MediaSource, Session : SessionSource, DomainError>(
    val logger: PlaybackLogger,
    private val sessionManager: PlaybackSessionManager<Param, Session>,
    private val mediaProvider: PlaybackMediaProvider<Param, Media>,
    private val sessionSourceErrorParser: PlaybackErrorParser<DomainError>,
    private val mediaProviderDispatcher: CoroutineDispatcher,
    concurrentDispatcher: CoroutineDispatcher = Dispatchers.IO,
    protected open val longTaskDispatcher: CoroutineDispatcher,
    open val linkedContentProvider: LinkedContentProvider<Param>?,
    internal val exceptionHandler: CoroutineExceptionHandler?
) : Playback<Param, Media, DomainError>, CoroutineScope {
    /**
     * Every launch from this scope runs on the media provider dispatcher, and so do the session
     * and media loads in startPlayback.
     */
    private val dispatcher: CoroutineDispatcher get() = mediaProviderDispatcher

    /**
     * startPlayback replaces this with a fresh random UUID each time, so every start, restart and
     * linked-content switch gets its own id.
     */
    private var currentSessionId: String = ""

    // STATE
    internal val playbackState = MutableStateFlow<PlaybackState>(PlaybackState.Idle)
    internal val errorFlow = MutableStateFlow<DomainError?>(null)
    /**
     * null means no error; restart, restartPlayback and playLinkedContent clear the error before
     * starting again.
     */
    internal val playbackError: StateFlow<DomainError?> get() = errorFlow

    // Set while the player is being released by stop or an error, so errors raised by the release
    // itself are told apart in the log.
    internal var isStoppingPlayback = false
    internal var isStoppingPlayer = false

    // REQUEST
    internal val mediaSourceFlow = MutableStateFlow<Media?>(null)

    /**
     * stop clears the param but handleErrorState keeps it. So restartPlayback has something to
     * restart after an error, but not after stop.
     */
    internal val mediaParamFlow = MutableStateFlow<Param?>(null)
    internal val mediaParam: StateFlow<Param?> get() = mediaParamFlow
    internal val mediaSource: StateFlow<Media?> get() = mediaSourceFlow
    /**
     * Set by startPlayback; it is null when the param has no remote session. stop resets it.
     */
    private val sessionFlow = MutableStateFlow<Session?>(null)

    /**
     * Parent of every coroutine launched from this scope. releaseSession cancels it, which ends
     * this scope for good.
     */
    private val supervisorJob = SupervisorJob()
    /**
     * Backs only the separate context scope; releaseSession does not cancel it.
     */
    private val scopeJob = SupervisorJob()
    /**
     * Holds the last job from start or restart. stop joins it so that a stop never overlaps a
     * start that is still loading.
     */
    internal var job: Job? = null
    /**
     * Holds the job from prepare; releaseSession waits for it before tearing down.
     */
    private var loadJob: Job? = null

    private var started = false
    private var isBusy = false

    /**
     * A failure in a coroutine launched from this scope goes to [handleErrorState] (for a
     * PlaybackException) and to the subclass's exception handler.
     */
    private val errorHandler: CoroutineExceptionHandler = SessionPlaybackExceptionHandler(this)


    override val coroutineContext: CoroutineContext
        get() = supervisorJob + dispatcher + errorHandler

    protected val context = CoroutineScope(scopeJob + concurrentDispatcher)

    private var pendingJob: Job? = null

    /**
     * Created on first use. Release touches its channel, so a release with no earlier next or
     * previous request creates the executor only to cancel it.
     */
    private val taskExecutor: SingleTaskExecutor by lazy {
        SingleTaskExecutor(this@SessionPlayback, errorHandler, dispatcher)
    }

    /**
     * Returns null without starting when the state is not Idle; by then isIdle has already
     * reported a SystemError. The returned job is stored in job so that a later stop waits for it.
     */
    open fun restart(param: Param): Job? {
        logger.logError(LOG_TAG, "restart")

        if (canRestart().not()) {
            return null
        }

        return launch {
            errorFlow.value = null

            startPlayback(param, false)
        }.also { job = it }
    }

    /**
     * Starts the current param again.
     */
    open suspend fun restartPlayback() {
        // Uses the param that is still set after an error. After stop the param is null, so this
        // returns without doing anything.
        val param = mediaParamFlow.value ?: return
        if (canRestart().not()) {
            return
        }
        errorFlow.value = null
        startPlayback(param, false)
    }

    fun canRestart(): Boolean = isIdle()

    /**
     * Called on the main thread with the loaded media and the session. The session is null when
     * the param has no remote session.
     */
    abstract suspend fun startPlayer(param: Param, sessionSource: Session?, mediaSource: MediaSource, playWhenReady: Boolean)

    abstract fun stopPlayer()

    open fun preparePlayer(): Job? = null

    /**
     * Where playback stands now, as reported to the session when it ends.
     */
    fun stateInfo(): PlaybackStateInfo = PlaybackStateInfo(position, duration, mediaSourceFlow.value)

    /**
     * An error ends the playback: the player is stopped unless already idle, the error is
     * published and the state goes back to Idle.
     */
    internal suspend fun handleErrorState(error: PlaybackException) {
        // An idle player is not stopped a second time. A failure while stopping is swallowed so
        // that the error below is still published.
        if (playbackState.value != PlaybackState.Idle) {
            runCatching { stopPlayerCoroutine() }
        }
        // DomainError is a type parameter, so this cast is not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        errorFlow.value = error as DomainError
        playbackState.value = PlaybackState.Idle
    }

    // STOP
    private suspend fun releaseSession() {
        logger.logError(LOG_TAG, "release")

        // wait for the load job to finish
        val preLoadJob = loadJob
        // Only a live, uncancelled prepare job is joined. A job already being cancelled is not
        // waited for.
        if (preLoadJob?.isActive == true && preLoadJob.isCancelled.not()) {
            preLoadJob.join()
        }
        loadJob = null

        withContext(Dispatchers.Main + errorHandler) {
            playbackState.value = PlaybackState.Idle
        }

        // From here on, coroutines launched from this scope are cancelled before their bodies run,
        // so start, restart and stopSession jobs no longer do anything.
        supervisorJob.cancel()
        // This closes the queue used by playNext and playPrevious, so later trySend calls fail and
        // those requests are dropped.
        taskExecutor.channel.cancel()
    }

    open fun releaseAsync(): Job {
        return launch {
            releaseSession()
        }
    }

    open fun release(): Job? = releaseAsync()

    /**
     * Stops the session without waiting (the stop runs in this scope).
     */
    fun stopSession(): Job = launch { stop() }

    /**
     * The order matters. First the start job is joined, then the session is ended and the media
     * released, then the player is stopped. Only after that are the flows reset.
     */
    open suspend fun stop() {
        val paramId = mediaParamFlow.value?.id
        logger.logError(LOG_TAG, "[$paramId] stop (isConcurrent=false)")

        job?.let { startJob ->
            logger.logError(LOG_TAG, "[$paramId] waiting for startJob to end")
            startJob.join()
        }

        // The state info is taken on the main thread before anything is released, and
        // prepareSession hands it to endSession.
        val playbackStateInfo = withContext(Dispatchers.Main) {
            StateInfoLambda(this@SessionPlayback)()
        }

        mediaParamFlow.value?.let { param ->
            // cancel pendingJob
            pendingJob?.cancel()
            pendingJob = null

            withContext(errorHandler) {
                // An error from ending the session or releasing the media goes to errorHandler
                // instead of being thrown. The player is therefore still stopped and the flows
                // still reset.
                prepareSession(param, playbackStateInfo)?.let { errorHandler.handleException(coroutineContext, it) }
            }

            withContext(Dispatchers.Main + errorHandler) {
                isStoppingPlayback = true
                stopPlaybackCoroutine()
            }

            mediaParamFlow.value = null
            sessionFlow.value = null
            playbackState.value = PlaybackState.Idle
            started = false
        } ?: withContext(Dispatchers.Main) {
            playbackState.value = PlaybackState.Idle
        }

        logger.logError(LOG_TAG, "[$paramId] end stop")
    }

    open fun onSessionStarted(sessionId: String, param: Param, isConcurrent: Boolean) {}

    /**
     * Returns at once; the switch to linked content runs later from the task executor's channel.
     */
    fun playNext() {
        logger.logError(LOG_TAG, "playNext")

        taskExecutor.channel.trySend {
            playLinkedContent(LinkedType.Next)
        }
    }

    fun playPrevious() {
        logger.logError(LOG_TAG, "playPrevious")

        taskExecutor.channel.trySend {
            playLinkedContent(LinkedType.Previous)
        }
    }

    /**
     * Does nothing unless a provider, a current param and a loaded media source are all present.
     * Otherwise it asks the provider for the neighbour of the current param, notifies
     * onLinkedAction, stops the current playback and starts the new param.
     */
    private suspend fun playLinkedContent(type: LinkedType) {
        errorFlow.value = null

        val linkedContentProvider = linkedContentProvider ?: run {
            logger.logError(LOG_TAG, "linkedContentProvider not provided")
            return
        }

        val currentParam = mediaParamFlow.value ?: run {
            logger.logError(LOG_TAG, "Request next/previous video but no currentMediaParam.")
            return
        }

        if (mediaSourceFlow.value == null) {
            logger.logError(LOG_TAG, "Request next/previous video but no currentMediaSource.")
            return
        }

        val linkedParams = withContext(Dispatchers.Main) {
            listOfNotNull(mediaParamFlow.value)
        }

        val newParam = when (type) {
            LinkedType.Next -> linkedContentProvider.getNext(currentParam)
            LinkedType.Previous -> linkedContentProvider.getPrevious(currentParam)
        }

        // The provider found no neighbour, for example Next on what it treats as the last item.
        // The current playback keeps running.
        if (newParam == null) {
            logger.logError(
                LOG_TAG,
                "Can not find linked content(type: $type) by current param: ${mediaParamFlow.value}"
            )
            return
        }

        withContext(Dispatchers.Main) {
            onLinkedAction(type, newParam)
        }
        // stop must finish first, because it ends the old session, releases the media and clears
        // the param that startPlayback then sets to newParam.
        stop()
        errorFlow.value = null
        startPlayback(newParam, false)
    }

    /**
     * Unlike restart, this does not check for Idle. The job is stored so that stop waits for it.
     */
    fun start(param: Param): Job {
        return launch {
            startPlayback(param, false)
        }.also { job = it }
    }

    /**
     * Marks the playback as started at once; the preparation job is kept for releaseSession to
     * wait on.
     */
    fun prepare(): Job {
        started = true

        return launch {
            preparePlayer()?.join()
        }.also { loadJob = it }
    }

    // ends the remote session and releases the media; returns the first error that occurred
    private suspend fun prepareSession(mediaSourceParam: Param, restoredPlaybackStateInfo: PlaybackStateInfo): Throwable? {
        // The media release is attempted even when ending the session fails; the session error
        // wins over the media error.
        val sessionError = try {
            if (mediaSourceParam.hasRemoteSession) {
                sessionManager.endSession(mediaSourceParam, restoredPlaybackStateInfo)
            }
            null
        } catch (e: Throwable) {
            e
        }

        val mediaError = try {
            mediaProvider.release()
            null
        } catch (e: Throwable) {
            e
        }

        return sessionError ?: mediaError
    }

    /**
     * Sets the state to Preparing and does not move it further. If startSession or loadMedia
     * throws, the exception propagates to the calling coroutine and the state stays at Preparing.
     */
    open suspend fun startPlayback(param: Param, fromResume: Boolean) {
        val paramId = param.id
        logger.logError(LOG_TAG, "[$paramId] start")


        // save current session id
        currentSessionId = UUID.randomUUID().toString()

        mediaParamFlow.value = param

        // fromResume is passed as isConcurrent, and every call in this class passes false.
        onSessionStarted(currentSessionId, param, fromResume)

        // update state
        playbackState.value = PlaybackState.Preparing

        var session: Session? = null
        var mediaSource: Media? = null

        // The session is started before the media is loaded, so a startSession failure skips
        // loadMedia.
        withContext(dispatcher + errorHandler) {
            // init session for api of play
            if (param.hasRemoteSession) {
                session = sessionManager.startSession(param)
            }

            mediaSource = mediaProvider.loadMedia(param, linkedContentProvider)
        }

        // fill media source which is made from session
        withContext(Dispatchers.Main + errorHandler) {
            sessionFlow.value = session
            mediaSourceFlow.value = mediaSource
            // A null autoPlay means play when ready. A null media source skips starting the
            // player.
            mediaSource?.let { startPlayer(param, session, it, param.autoPlay ?: true) }
        }

        logger.logError(LOG_TAG, "[$paramId] end start")
    }



    // CHECK METHODS
    fun isIdle(): Boolean {
        val isIdle = playbackState.value == PlaybackState.Idle

        // ERROR
        if (isIdle.not()) {
            // A non-Idle state is reported through errorHandler, so this check has a side effect
            // for every caller, canRestart included.
            errorHandler.handleException(
                coroutineContext,
                PlaybackException.SystemError("restart() should be called when playback state is Idle.")
            )
        }

        return isIdle
    }

    /**
     * Called on the main thread before the current playback is stopped for a next or previous
     * switch.
     */
    open fun onLinkedAction(type: LinkedType, param: Param) {}

    companion object {
        private const val LOG_TAG = "Session"
    }
}
