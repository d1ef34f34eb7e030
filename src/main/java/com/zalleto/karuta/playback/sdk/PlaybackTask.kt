package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Job

/**
 * Marker type with no members; concrete classes carry any state.
 */
interface PlaybackTask {

    companion object {
        /**
         * A task with nothing behind it, for a request that was refused.
         */
        fun createEmptyTask(): PlaybackTask = EmptyPlaybackTask()

        /**
         * A task over the coroutine job that runs the request.
         */
        fun createJobTask(job: Job): PlaybackTask = JobPlaybackTask(job)
    }

}
