/*
 * Answers login state, logs out, and logs in with a token, keeping the player and background
 * metering in step with the signed-in member. isLogin and logout block the calling thread until
 * their work ends. login runs in the background and reports through callbacks on the UI thread.
 * After logout, and after a login that switches member, the player is released and reloaded; both
 * logout and every successful login start the tracker's playback coroutine. currentJob is the only
 * mutable state, and login uses it to turn away a request made while an earlier one still runs.
 */
package com.zalleto.karuta.playback.sdk.implementation

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.zalleto.karuta.playback.sdk.AdRepositoryImpl
import com.zalleto.karuta.playback.sdk.EventDispatcher
import com.zalleto.karuta.playback.sdk.LogLevel
import com.zalleto.karuta.playback.sdk.LoggerInfo
import com.zalleto.karuta.playback.sdk.AuthStateChecker
import com.zalleto.karuta.playback.sdk.playbackStartCoroutine
import com.zalleto.karuta.playback.sdk.Observer2
import com.zalleto.karuta.playback.sdk.PlaybackAuthenticate
import com.zalleto.karuta.playback.sdk.PlaybackCallback
import com.zalleto.karuta.playback.sdk.PlaybackDependencies
import com.zalleto.karuta.playback.sdk.PlaybackException
import com.zalleto.karuta.playback.sdk.KarutaLogger
import com.zalleto.karuta.playback.sdk.AdRepository
import com.zalleto.karuta.playback.sdk.PlaybackTask
import com.zalleto.karuta.playback.sdk.PlaybackUIManager
import com.zalleto.karuta.playback.sdk.PreferenceStore
import com.zalleto.karuta.playback.sdk.SessionClearer
import com.zalleto.karuta.playback.utils.CoroutineProvider
import com.zalleto.karuta.playback.utils.notifyError
import com.zalleto.karuta.playback.utils.returnSuccessOnUIThread
import com.zalleto.karuta.playback.utils.throwExceptionOnUIThread
import com.zalleto.karuta.playback.worker.MeteringLogWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class PlaybackAuthenticateImpl(
    private val playbackUIManager: PlaybackUIManager,
    private val loginRepository: Observer2,
    private val advertisementRepository: AdRepository,
    authenticationLocalDataSource: PlaybackDependencies,
    private val coroutineProvider: CoroutineProvider,
    private val logger: KarutaLogger,
    private val context: Context,
    private val dataTrackerManager: EventDispatcher
) : PlaybackAuthenticate {

    /**
     * Holds the last login job and is never cleared, so once that job finishes, the active check
     * in login lets the next call through.
     */
    private var currentJob: Job? = null

    // 로그인 상태 확인 함수
    override fun isLogin(): Boolean {
        // Only the first value of isLoggedIn is read, and the caller waits for it.
        return runBlocking(coroutineProvider.scope.coroutineContext) {
            (loginRepository as AuthStateChecker).isLoggedIn().first()
        }
    }

    // 로그아웃 함수
    override fun logout() {
        runBlocking(coroutineProvider.scope.coroutineContext) {
            // Needs loginRepository to be an AuthStateChecker. Any other Observer2 fails this
            // cast.
            val localDataSource = (loginRepository as AuthStateChecker).localDataSource
            // The flow body passes its own collector to clear, so each value clear emits reaches
            // collect below; the clearing runs on IO through flowOn.
            flow { SessionClearer(localDataSource).clear(this) }.flowOn(Dispatchers.IO)
                .collect {
                    logger.info(TAG, "Logout Success.")

                    // Runs once per emitted value; if clear emits nothing, the player is neither
                    // released nor reloaded.
                    playbackUIManager.playerManager.release()
                    playbackUIManager.reloadPlayback(true)
                }

            // 현재 곡 재생 시간 초기화
            val preferenceConfig =
                (advertisementRepository as AdRepositoryImpl).adLocalDataSource.localData
            // Needs advertisementRepository to be an AdRepositoryImpl; the stored played duration
            // is reset to 0L in the store built from its context and msno.
            PreferenceStore(preferenceConfig.context, preferenceConfig.msno)
                .putPreference(null, "key_current_song_played_duration", 0L)

            // Launched without waiting, so logout can return before playbackStartCoroutine
            // completes.
            dataTrackerManager.launch { dataTrackerManager.playbackStartCoroutine() }
        }
    }

    override fun login(
        token: String,
        callbacks: PlaybackCallback
    ): PlaybackTask {
        // A second call while the earlier job is active gets error 101 and an empty task; no job
        // starts and currentJob keeps the old one.
        if (currentJob?.isActive == true) {
            // 이전의 Token 로그인이 아직 처리중인 상태
            callbacks.notifyError(PlaybackException(101, "Cause pre-request is running.", null))

            return PlaybackTask.createEmptyTask()
        }

        // Launched on IO in the provider scope, so login returns the task at once.
        val job = coroutineProvider.scope.launch(context = Dispatchers.IO) {
            val loginRepositoryImpl = loginRepository as AuthStateChecker
            // The member number from before login is paired with the new one so that collect can
            // tell whether the user changed.
            loginRepositoryImpl.login(token).catch { e ->
                val exception = if (e is PlaybackException) {
                    e
                } else {
                    // Any other throwable is wrapped with code 300 and its full stack trace as the
                    // message; a PlaybackException passes through unchanged.
                    PlaybackException(300, "Login Error: ${e.stackTraceToString()}", e)
                }
                val exceptionMessage = exception.message

                logger.log(
                    LoggerInfo(LogLevel.ERROR, TAG, exceptionMessage, e)
                )
                callbacks.throwExceptionOnUIThread(exception)
            }.collect { (previous, new) ->
                logger.info(TAG, "Login Success.")

                // 사용자가 변경된 경우
                if (previous != new) {
                    // Only a change of member releases and reloads the player; logging in again as
                    // the same member leaves playback running.
                    playbackUIManager.playerManager.release()
                    playbackUIManager.reloadPlayback(true)
                }

                // MeteringLogWorker 작업 예약
                val work =
                    PeriodicWorkRequest.Builder(MeteringLogWorker::class.java, 15, TimeUnit.MINUTES)
                        .setInitialDelay(5, TimeUnit.MINUTES)
                        .addTag("MeteringLogWorker")
                        .build()

                WorkManager.getInstance(context).let {
                    val workerName = "MeteringLogWorker"
                    // Under this fixed name, each successful login cancels the existing schedule
                    // and enqueues it again, so one periodic worker remains, first running 5
                    // minutes later and then every 15 minutes.
                    val replacePolicy = ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE
                    it.enqueueUniquePeriodicWork(
                        workerName, replacePolicy, work
                    )
                }

                dataTrackerManager.launch { dataTrackerManager.playbackStartCoroutine() }

                // Reached only after the worker is enqueued and the tracker launch is started.
                callbacks.returnSuccessOnUIThread()
            }
        }

        currentJob = job

        return PlaybackTask.createJobTask(job)
    }

    companion object {
        private const val TAG = "SDKAuthenticateImpl"
    }
}
