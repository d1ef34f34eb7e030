/*
 * Reads and deletes debug_log rows in batches through raw Room statements on the DAO's database.
 * Each result is wrapped in a cold Flow that runs its query only when collected, and emits once.
 * Both methods bind the cut-off time as the first parameter and UPLOAD_BATCH_SIZE as the second.
 */
package com.zalleto.karuta.playback.sdk

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent

class DebugLogRepository(
    val debugLogDao: ConverterKey,
) : KoinComponent {

    /**
     * Each access casts the injected ConverterKey to DebugLogDaoImpl, so any other implementation
     * throws ClassCastException on the first query.
     */
    private val dao: DebugLogDaoImpl
        get() = debugLogDao as DebugLogDaoImpl

    /**
     * The oldest rows stored before the given time, at most one upload batch, lowest ids first.
     */
    fun getLogsForUpload(before: Long): Flow<List<DebugLogInfo>> = flow {
        val database = dao.database
        val statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM debug_log WHERE timestamp < ? ORDER BY id ASC LIMIT ?",
            2
        )
        statement.bindLong(1, before)
        statement.bindLong(2, UPLOAD_BATCH_SIZE.toLong())
        // The query runs blocking inside the collecting coroutine, so the collector's dispatcher
        // decides the thread.
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false, null)
        val logs = try {
            // Column indexes are looked up by name once, and a missing column throws before any
            // row is read.
            val timestampIndex = getColumnIndexOrThrow(cursor, "timestamp")
            val msnoIndex = getColumnIndexOrThrow(cursor, "msno")
            val levelIndex = getColumnIndexOrThrow(cursor, "level")
            val labelIndex = getColumnIndexOrThrow(cursor, "label")
            val logIndex = getColumnIndexOrThrow(cursor, "log")
            val rows = ArrayList<DebugLogInfo>(cursor.count)
            while (cursor.moveToNext()) {
                // label and log may be null. level must hold an exact LogLevel2 constant name, or
                // valueOf throws and the flow fails.
                rows.add(
                    DebugLogInfo(
                        cursor.getLong(timestampIndex),
                        cursor.getString(msnoIndex),
                        LogLevel2.valueOf(cursor.getString(levelIndex)),
                        if (cursor.isNull(labelIndex)) null else cursor.getString(labelIndex),
                        if (cursor.isNull(logIndex)) null else cursor.getString(logIndex)
                    )
                )
            }
            rows
        } finally {
            // The cursor and the pooled statement are released even when mapping a row throws.
            cursor.close()
            statement.release()
        }
        emit(logs)
    }

    /**
     * Deletes the batch that getLogsForUpload gave for the same time.
     */
    fun deleteLogsForUpload(before: Long): Flow<Unit> = flow {
        val database = dao.database
        database.assertNotSuspendingTransaction()
        val deleteStatement = dao.deleteOldStatement
        val statement = deleteStatement.acquire()
        statement.bindLong(1, before)
        statement.bindLong(2, UPLOAD_BATCH_SIZE.toLong())
        // The delete runs in its own transaction, and endTransaction rolls it back unless
        // setTransactionSuccessful was reached.
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            // The acquired statement goes back to the shared deleteOldStatement for reuse.
            deleteStatement.release(statement)
        }
        // Unit is emitted only after the transaction has committed.
        emit(Unit)
    }

    companion object {
        /**
         * Rows sent in one upload request.
         */
        const val UPLOAD_BATCH_SIZE = 100
    }
}
