/*
 * A WorkManager coroutine worker that replays a login chain from the stored session id. The id is
 * passed to SidRequest, each result of that goes to LicenseFlowLambda, and each result of that
 * triggers building the player source flow. flatMapConcat runs these one after another, and
 * collect drives the whole chain to completion. Any Exception raised on the way becomes a retry.
 */
package com.zalleto.karuta.playback.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zalleto.karuta.playback.sdk.AuthStateChecker
import com.zalleto.karuta.playback.sdk.LicenseFlowLambda
import com.zalleto.karuta.playback.sdk.PlayerSourceFlowBuilder
import com.zalleto.karuta.playback.sdk.SidRequest
import com.zalleto.karuta.playback.sdk.Observer2
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReLoginWorker(
    context: Context,
    workParams: WorkerParameters
) : CoroutineWorker(context, workParams), KoinComponent {

    private val loginUseCase: Observer2 by inject()

    override suspend fun doWork(): Result = try {
        // If the injected Observer2 is not an AuthStateChecker, this cast throws
        // ClassCastException and the worker retries.
        val authStateChecker = loginUseCase as AuthStateChecker
        // Log in again with the stored session and run the follow-up steps
        flowOf(authStateChecker.localDataSource.localData.getSessionId())
            .flatMapConcat { SidRequest(true, authStateChecker).invoke(it) }
            .flatMapConcat { LicenseFlowLambda(authStateChecker).invoke(it) }
            .flatMapConcat { PlayerSourceFlowBuilder(authStateChecker).build() }
            .collect()
        // Reached only after every inner flow has completed, because collect suspends until then.
        Result.success()
    } catch (e: Exception) {
        Result.retry()
    }
}
