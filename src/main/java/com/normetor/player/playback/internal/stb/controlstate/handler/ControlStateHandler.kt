/*
 * Runs posted suspend actions as coroutines on the main dispatcher, either at once or after a
 * three-second delay. Each launched job is kept in a list until it completes.
 */
package com.normetor.player.playback.internal.stb.controlstate.handler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ControlStateHandler {
    /**
     * The main dispatcher runs actions on the UI thread, so they may touch views.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val jobs = mutableListOf<Job>()

    /**
     * Post the action.
     */
    fun postAction(action: suspend () -> Unit) {
        val postActionJob = scope.launch { action() }
        jobs.add(postActionJob)
        postActionJob.invokeOnCompletion {
            // Completion by finishing, failing or cancellation drops the job, so the list holds
            // only unfinished work.
            jobs.remove(postActionJob)
        }
    }

    /**
     * Post the action, with a three seconds delay.
     */
    fun postDelayedAction(action: suspend () -> Unit) {
        val postDelayedActionJob = scope.launch {
            // 3000 ms is the three-second wait before the action runs.
            delay(3000L)
            action()
        }
        jobs.add(postDelayedActionJob)
        postDelayedActionJob.invokeOnCompletion {
            jobs.remove(postDelayedActionJob)
        }
    }

}
