package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.debuglog.worker.UploadDebugLogWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

internal fun ObserveMsnoNamespaceFlow(worker: UploadDebugLogWorker, msno: String, namespace: String): Flow<*> {
    val repository = worker.uploadDebugLogRepository.value
    val dataSource = (repository.uploadDebugLogRepository as UploadDebugLogRepositoryImpl).dataSource
    // The key combines msno and namespace, so each user and namespace pair is observed separately.
    val key = buildDebugLogKey(msno, namespace)
    val uploadDebugLogFlow = DebugLogResponseFlow(dataSource.store.observe(key))
    return uploadDebugLogFlow
        .flowOn(Dispatchers.IO)
        .transformLatest(UploadDebugLogTransform(repository, msno, namespace, null))
        .catch(UploadDebugLogErrorHandler(repository, null))
}
