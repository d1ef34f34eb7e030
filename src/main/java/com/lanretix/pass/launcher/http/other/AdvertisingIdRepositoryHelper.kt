/*
 * Runs sendAdvertisingId in the helper's own scope, a SupervisorJob on the main dispatcher, apart
 * from any caller lifecycle.
 */
package com.lanretix.pass.launcher.http.other

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * AdvertisingIdRepositoryでアプリライフサイクルに関係なく実行するためのヘルパー
 */
class AdvertisingIdRepositoryHelper(
    private val repository: AdvertisingIdRepository
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var job: Job? = null

    fun send() {
        // While a send is still active, further calls do nothing. After it finishes, the next call
        // starts a new one.
        if (job?.isActive == true) {
            return
        }
        job = scope.launch {
            repository.sendAdvertisingId()
        }
    }
}
