/*
 * A PlaybackTask that holds the coroutine Job running a request.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Job

class JobPlaybackTask(@JvmField val job: Job) : PlaybackTask
