/*
 * Waits only for the jobs queued when it starts, since the queue is copied first, then clears
 * busyFlag.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.joinAll

internal suspend fun TabOsusumeViewModel.monitorProgress() {
    jobQueue.toList().joinAll()
    busyFlag.set(false)
}
