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
import com.obbedex.bvott.playback.playlist.PlaylistManagerImpl
import com.obbedex.bvott.playback.sdk.BVOTTPlaybackExceptionHandler
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlaybackErrorParser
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
import java.util.UUID
import kotlin.coroutines.CoroutineContext

abstract class SessionPlayback<Param : MediaParam, Media : MediaSource, Session : SessionSource, DomainError>(
    val logger: PlaybackLogger,
    private val sessionManager: PlaybackSessionManager<Param, Session>,
    private val mediaProvider: PlaybackMediaProvider<Param, Media>,
    private val playbackErrorParser: BVOTTSessionPlaybackErrorParser,
    private val dispatcher: CoroutineDispatcher,
    concurrentDispatcher: CoroutineDispatcher = Dispatchers.IO,
    protected val longTaskDispatcher: CoroutineDispatcher,
    private val playlistManager: PlaylistManagerImpl?,
    internal val exceptionHandler: BVOTTPlaybackExceptionHandler?
) : Playback<Param, Media, DomainError>, CoroutineScope {

    private var currentSessionId: String = ""

    // STATE
    internal val playbackState = MutableStateFlow<PlaybackState>(PlaybackState.Idle)
    internal val errorFlow = MutableStateFlow<DomainError?>(null)

    // REQUEST
    internal val mediaSourceFlow = MutableStateFlow<Media?>(null)

    protected val mediaParamFlow = MutableStateFlow<Param?>(null)
    private val sessionFlow = MutableStateFlow<Session?>(null)

    private val supervisorJob = SupervisorJob()
    private val scopeJob = SupervisorJob()
    private var job: Job? = null
    private var loadJob: Job? = null

    private var started = false
    private var isBusy = false

    /**
     * The block ignores every exception it receives, so a failure in a coroutine launched from
     * this scope is dropped rather than passed to the thread's default handler.
     */
    private val errorHandler = CoroutineExceptionHandler { _, _ ->
    }


    /**
     * A failing child of the supervisor job does not cancel its siblings, so one failed start or
     * prepare leaves the others running.
     */
    override val coroutineContext: CoroutineContext
        get() = supervisorJob + dispatcher + errorHandler

    /**
     * This scope has its own job, so cancelling supervisorJob in release() does not cancel work
     * launched here.
     */
    protected val context = CoroutineScope(scopeJob + concurrentDispatcher)

    private var pendingJob: Job? = null

    private val taskExecutor: SingleTaskExecutor by lazy {
        SingleTaskExecutor(this@SessionPlayback)
    }

    open suspend fun restart(param: Param) {
        logger.logError(LOG_TAG, "restart")

        if (isIdle().not()) {
            return
        }

        errorFlow.value = null

        startPlayback(param, false)
    }


    abstract suspend fun loadMedia(param: Param, session: Session?, mediaSource: Media, startPlay: Boolean)

    abstract fun releasePlayer()

    abstract fun preparePlayer(): Job?

    // STOP
    private suspend fun release() {
        logger.logError(LOG_TAG, "release")

        // wait for the load job to finish
        val preLoadJob = loadJob
        // A load that is still running is awaited before the state is reset; a cancelled load is
        // not waited on.
        if (preLoadJob?.isActive == true && preLoadJob.isCancelled.not()) {
            preLoadJob.join()
        }
        loadJob = null

        withContext(Dispatchers.Main + errorHandler) {
            playbackState.value = PlaybackState.Idle
        }

        // After this, every launch on this scope returns an already cancelled job, so start,
        // prepare and releaseAsync cannot be reused.
        supervisorJob.cancel()
        // Cancelling the channel drops any queued next/previous requests.
        taskExecutor.channel.cancel()
    }

    open fun releaseAsync(): Job {
        return launch {
            release()
        }
    }

    open suspend fun stop() {
        val paramId = mediaParamFlow.value?.id
        logger.logError(LOG_TAG, "[$paramId] stop (isConcurrent=false)")

        // Waits for the latest start, so teardown does not run while startPlayback is still
        // writing the flows.
        job?.let { startJob ->
            logger.logError(LOG_TAG, "[$paramId] waiting for startJob to end")
            startJob.join()
        }

        val playbackStateInfo = withContext(Dispatchers.Main) {
            PlaybackStateInfo()
        }

        // With no current param, the only step is resetting the state to Idle.
        mediaParamFlow.value?.let { param ->
            // cancel pendingJob
            pendingJob?.cancel()
            pendingJob = null

            withContext(errorHandler) {
                prepareSession(param, playbackStateInfo)
            }

            withContext(Dispatchers.Main + errorHandler) {
                releasePlayer()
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

    @Suppress("UNCHECKED_CAST")
    open fun getLinkedContentProvider(): LinkedContentProvider<Param>? {
        return playlistManager as LinkedContentProvider<Param>?
    }

    fun playNext() {
        logger.logError(LOG_TAG, "playNext")

        // trySend does not suspend; its result is ignored, so the request is lost if the channel
        // refuses it.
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

    private suspend fun playLinkedContent(type: LinkedType) {
        errorFlow.value = null

        // Next/previous needs a provider, a current param and a loaded media source; if any is
        // missing, nothing happens.
        val linkedContentProvider = getLinkedContentProvider() ?: run {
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

        if (newParam == null) {
            logger.logError(
                LOG_TAG,
                "Can not find linked content(type: $type) by current param: ${mediaParamFlow.value}"
            )
            return
        }

        withContext(Dispatchers.Main) {
            onLinkedParamChanged(type, newParam)
        }
    }

    /**
     * Only the most recent start job is kept for stop() to join.
     */
    fun start(param: Param): Job {
        return launch {
            startPlayback(param, false)
        }.also { job = it }
    }

    fun prepare(): Job {
        started = true

        return launch {
            // Kept in loadJob so release() can wait for it.
            preparePlayer()?.join()
        }.also { loadJob = it }
    }

    // ends the remote session and releases the media; returns the first error that occurred
    private suspend fun prepareSession(mediaSourceParam: Param, restoredPlaybackStateInfo: PlaybackStateInfo): Throwable? {
        // The media release is attempted even when resuming the session fails; the session error
        // wins over the media error.
        val sessionError = try {
            if (mediaSourceParam.hasRemoteSession) {
                sessionManager.resumeSession(mediaSourceParam, restoredPlaybackStateInfo)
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

    open suspend fun startPlayback(param: Param, fromResume: Boolean) {
        val paramId = param.id
        logger.logError(LOG_TAG, "[$paramId] start")


        // save current session id
        currentSessionId = UUID.randomUUID().toString()

        mediaParamFlow.value = param

        onSessionStarted(currentSessionId, param, fromResume)

        // update state
        playbackState.value = PlaybackState.Preparing

        var session: Session? = null
        var mediaSource: Media? = null

        // If startSession or getMediaSource throws, the exception leaves startPlayback and the
        // session and media flows keep their old values.
        withContext(dispatcher + errorHandler) {
            // init session for api of play
            session = sessionManager.startSession(param)

            mediaSource = mediaProvider.getMediaSource()
        }

        // fill media source which is made from session
        withContext(Dispatchers.Main + errorHandler) {
            sessionFlow.value = session
            mediaSourceFlow.value = mediaSource
            // loadMedia runs only when a media source was obtained; the session passed to it may
            // be null.
            mediaSource?.let { loadMedia(param, session, it, fromResume) }
        }

        logger.logError(LOG_TAG, "[$paramId] end start")
    }



    // CHECK METHODS
    fun isIdle(): Boolean {
        val isIdle = playbackState.value == PlaybackState.Idle

        // ERROR
        if (isIdle.not()) {
            // A non-Idle state makes this return false, and a SystemError goes to errorHandler,
            // whose block ignores it.
            errorHandler.handleException(
                coroutineContext,
                PlaybackException.SystemError("restart() should be called when playback state is Idle.")
            )
        }

        return isIdle
    }

    open fun onLinkedParamChanged(type: LinkedType, newParam: Param) {}

    companion object {
        private const val LOG_TAG = "Session"
    }
}
