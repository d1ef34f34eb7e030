/*
 * Writes the first batch item, if it is a LoggerInfo with a message, as one debug log row inside a
 * blocking database transaction. Each LogLevel maps to the DebugLogLevel of the same name, and
 * VERBOSE entries are not stored. Every row carries whatever msno holds at the moment it is
 * written. The batch list is handed back unchanged on every path that returns.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class DebugLogWriter(private val debugLogRepository: DebugLogManager) : BatchProcessor() {
    /**
     * The member number stored with every row; set at each login.
     */
    @Volatile
    var msno = ""

    override suspend fun process(list: MutableList<Any?>): Any? {
        val items: List<Any?> = list
        // Only index 0 is read, and an empty list throws here.
        val logInfo = items[0] as? LoggerInfo ?: return items
        val message = logInfo.message ?: return items

        val currentLevel = when(logInfo.level) {
            LogLevel.VERBOSE -> DebugLogLevel.VERBOSE
            LogLevel.DEBUG -> DebugLogLevel.DEBUG
            LogLevel.INFO -> DebugLogLevel.INFO
            LogLevel.WARNING -> DebugLogLevel.WARNING
            LogLevel.ERROR -> DebugLogLevel.ERROR
            LogLevel.ASSERT -> DebugLogLevel.ASSERT
        }

        if (currentLevel > DebugLogLevel.VERBOSE) {
            val timestamp = System.currentTimeMillis()
            // An ERROR that has a throwable stores the throwable's text in place of the message.
            val msg = if (currentLevel == DebugLogLevel.ERROR && logInfo.throwable != null) {
                LogFormatter.formatLogLine(logInfo.throwable.toString())
            } else {
                LogFormatter.formatLogLine(message)
            }

            val debugLogInfo = DebugLogInfo(
                timestampMillis = timestamp,
                msno = msno,
                level = LogLevel2.valueOf(currentLevel.name),
                label = logInfo.tag,
                log = msg
            )
            val entities = arrayOf(
                DebugLogEntity(
                    0L,
                    debugLogInfo.timestampMillis,
                    debugLogInfo.msno,
                    debugLogInfo.level,
                    debugLogInfo.label,
                    debugLogInfo.log
                )
            )

            // Stores the entry in the log database within a transaction
            val logDao = debugLogRepository.debugLogLocalDataSource.debugLogDao as DebugLogDaoImpl
            val database = logDao.database
            // Room rejects a manual transaction on a thread that is inside a suspending
            // transaction, so this check runs first.
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            try {
                logDao.insertStatement.insert(entities)
                database.setTransactionSuccessful()
            } finally {
                // Commits only when the insert finished; on failure the insert is rolled back and
                // the exception propagates.
                database.endTransaction()
            }
            flowOf(Unit).flowOn(Dispatchers.IO).collect()
        }

        return items
    }

}
