/*
 * Stores the msno in the debug log config at once, and returns a flow that passes it to
 * onMsnoUpdated only when collected.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

class MsnoLoader(
    private val repository: AuthStateChecker
) {

    fun load(msno: String): Flow<Unit> {
        repository.uploadDebugLogUseCase.debugLogConfig.msno = msno
        return flowOf(Unit).onEach {
            repository.onMsnoUpdated(msno)
        }
    }
}
