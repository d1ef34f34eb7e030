package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.debuglog.worker.UploadDebugLogWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * The upload of a member's debug logs under a report target (namespace), run by the worker;
 * emits whether it succeeded.
 */
internal fun ObserveMsnoNamespaceFlow(worker: UploadDebugLogWorker, msno: String, namespace: String): Flow<Boolean> {
    val repository = worker.repository
    return repository.uploadDebugLogs(msno, namespace)
        .flowOn(Dispatchers.IO)
}
