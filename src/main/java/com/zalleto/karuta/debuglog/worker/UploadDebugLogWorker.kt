/*
 * Background work that first prunes old debug logs and then reports the outcome of a flow keyed by
 * the msno and namespace inputs. Both inputs are required, and a missing one fails the work before
 * anything is deleted. The delete runs as a prepared statement inside its own database
 * transaction.
 */
package com.zalleto.karuta.debuglog.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zalleto.karuta.playback.sdk.DebugLogDaoImpl
import com.zalleto.karuta.playback.sdk.DebugLogService
import com.zalleto.karuta.playback.sdk.ObserveMsnoNamespaceFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UploadDebugLogWorker(
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams), KoinComponent {
    val repository: DebugLogService by inject()

    override suspend fun doWork(): Result {
        val msno = inputData.getString("msno") ?: return Result.failure()
        val namespace = inputData.getString("namespace") ?: return Result.failure()
        // Delete stored debug logs older than seven days
        val expiredBefore = System.currentTimeMillis() - 604800000L
        val dao = repository.debugLogRepository.debugLogDao as DebugLogDaoImpl
        val db = dao.database
        db.assertNotSuspendingTransaction()
        val deleteStatement = dao.clearStatement
        // The statement is released in the finally block after endTransaction, so it is returned
        // even when the delete throws.
        val statement = deleteStatement.acquire()
        statement.bindLong(1, expiredBefore)
        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            deleteStatement.release(statement)
        }
        val isSucceed =
            ObserveMsnoNamespaceFlow(this, msno, namespace)
                .first()
        // Success or failure follows the first value that the flow emits.
        return if (isSucceed) Result.success() else Result.failure()
    }
}
