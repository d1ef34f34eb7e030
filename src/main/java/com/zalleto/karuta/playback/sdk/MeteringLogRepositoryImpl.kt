/*
 * Uploads stored metering log rows to the server in batches and deletes each batch once the server
 * accepts it. Each loop pass reads up to REQUEST_ITEM_COUNT of the oldest rows through Room and
 * resolves a session id. It then builds a signed CSV payload with the companion helpers, sends it
 * encrypted in a header, and checks the status and checksum before deleting the rows. The loop
 * ends normally only when the table is empty. Any failed check throws and leaves the current batch
 * stored for a later call.
 */
package com.zalleto.karuta.playback.sdk

import android.database.Cursor

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

import com.brivalor.library.crypto.Base64
import com.brivalor.library.crypto.Crypto

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

import java.util.HashMap

import kotlin.text.Charsets

class MeteringLogRepositoryImpl(
    val authenticationLocalDataSource: PlaybackDependencies,
    val meteringLogLocalDataSource: MeteringLogLocalDataSource,
    private val meteringLogRemoteDataSource: ApiServiceHolder,
    private val logger: KarutaLogger,
) : PlaybackMarkerSix {



    override suspend fun reportMeteringLog() {

        // Taken once, so every batch sent in this call is signed with the same timestamp.
        val currentTime = System.currentTimeMillis()

        // Sent rows are deleted at the end of each pass, so the next SELECT returns the following
        // oldest rows; with 450 rows stored, passes read 400, then 50, then none.
        while (true) {
            val database: RoomDatabase =
                meteringLogLocalDataSource.meteringLogDao.database

            // The single bind argument is the LIMIT, filled with REQUEST_ITEM_COUNT.
            val query = RoomSQLiteQuery.acquire(
                "SELECT * FROM metering_log ORDER BY play_datetime ASC LIMIT ?",
                1
            )
            query.bindLong(1, REQUEST_ITEM_COUNT.toLong())
            // Fails if this is called inside a suspending Room transaction, which the blocking
            // transaction below must not nest in.
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            val meteringLogs = try {
                val cursor: Cursor = query(database, query, false, null)
                try {
                    // Each lookup throws if the column is missing, which ends the whole report
                    // with an exception.
                    val songIdIndex = getColumnIndexOrThrow(cursor, "song_id")
                    val playDatetimeIndex = getColumnIndexOrThrow(cursor, "play_datetime")
                    val playedTimeIndex = getColumnIndexOrThrow(cursor, "played_time")
                    val playStatusIndex = getColumnIndexOrThrow(cursor, "play_status")
                    val imeiIndex = getColumnIndexOrThrow(cursor, "imei")
                    val imsiIndex = getColumnIndexOrThrow(cursor, "imsi")
                    val songLengthIndex = getColumnIndexOrThrow(cursor, "song_length")
                    val kkidIndex = getColumnIndexOrThrow(cursor, "kkid")
                    val playModeIndex = getColumnIndexOrThrow(cursor, "play_mode")
                    val logs = ArrayList<MeteringLogEntity2>(cursor.count)
                    while (cursor.moveToNext()) {
                        // Text columns become null when the stored value is SQL NULL; numeric
                        // columns are read directly.
                        logs.add(
                            MeteringLogEntity2(
                                if (cursor.isNull(songIdIndex)) null else cursor.getString(songIdIndex),
                                cursor.getLong(playDatetimeIndex),
                                cursor.getLong(playedTimeIndex),
                                cursor.getInt(playStatusIndex),
                                if (cursor.isNull(imeiIndex)) null else cursor.getString(imeiIndex),
                                if (cursor.isNull(imsiIndex)) null else cursor.getString(imsiIndex),
                                cursor.getLong(songLengthIndex),
                                if (cursor.isNull(kkidIndex)) null else cursor.getString(kkidIndex),
                                cursor.getInt(playModeIndex)
                            )
                        )
                    }
                    database.setTransactionSuccessful()
                    logs
                } finally {
                    // The cursor is closed and the query released back to Room even when reading
                    // throws.
                    cursor.close()
                    query.release()
                }
            } finally {
                database.endTransaction()
            }

            // This is the only normal exit; called on an empty table, the method just logs the
            // warning and returns.
            if (meteringLogs.isEmpty()) {
                logger.log(
                    LoggerInfo(LogLevel.WARNING, TAG, "It does not have metering log any more.", null)
                )
                break
            }

            // Falls back to the persisted sid when no current sid is held.
            val localData = authenticationLocalDataSource.localData
            val currentSid = localData.getSessionId().takeIf { it.isNotEmpty() }
                ?: PreferenceStore(localData.context, "key_global_storage")
                    .getPreference(localData.encryptor, "key_sid", "") as String
            // An empty sid here means both the in-memory session id and the stored preference were
            // empty.
            val sid = flowOf(currentSid).first()
            if (sid.isEmpty()) {
                logger.debug(TAG, "report failed cause sid is empty.")
                throw ApiException(ErrorCode.TOKEN_ERROR)
            }

            val sessionParams = RequestParamsFactory.buildSessionParams(sid)
            // sid2 is characters 10 to 25 of the MD5 of the signed payload, a 16-character slice
            // that the checksum check below reuses.
            val sid2 =
                Md5Util.md5(buildSignedPayload(currentTime, meteringLogs)).substring(10, 26)
            sessionParams["sid2"] = sid2
            // The value matches the KC1 cipher used for the tdls header below.
            sessionParams["oenc"] = "kc1"

            val headerParams = HashMap<String, String>().apply {
                // The whole signed payload, not just the CSV, is encrypted as UTF-8 bytes and then
                // Base64-encoded into the header.
                val encData =
                    Crypto.getKC1Cipher().doFinal(
                        buildSignedPayload(
                            currentTime,
                            meteringLogs
                        ).toByteArray(Charsets.UTF_8)
                    )
                put("tdls", Base64.encodeString(encData))
            }

            // Only the first emitted response is used; a null response counts as a status error.
            val result = meteringLogRemoteDataSource.apiServiceProvider.createService(
                MeteringApi::class.java
            ).postMetering(sessionParams, headerParams).first()
                ?: throw ApiException(ErrorCode.ERROR_STATUS_CODE)

            logger.debug(TAG, "report metering log status = ${result.status}")

            // Only status 1 counts as success; any other value throws before the delete, so the
            // batch stays stored.
            if (result.status != 1) {
                logger.error(
                    TAG,
                    "report metering log failed, cause status code is not success (${result.status})"
                )
                throw ApiException(ErrorCode.ERROR_STATUS_CODE)
            }

            // The expected checksum is the MD5 of the same 16-character slice sent as sid2.
            val checksum = Md5Util.md5(
                Md5Util.md5(buildSignedPayload(currentTime, meteringLogs)).substring(10, 26)
            )

            // A mismatch throws before the delete, leaving the batch in the table.
            if (checksum != result.checksum) {
                logger.error(
                    TAG,
                    "report metering log failed, cause checksum does not match (${result.checksum})"
                )
                throw ApiException(ErrorCode.ERROR_CHECKSUM_MATCH)
            }

            // This point is reached only after both the status and checksum checks pass. Every
            // stored row that was read into this batch is removed, and no other.
            val playDatetimes = meteringLogs.map { it.playDatetime }
            database.assertNotSuspendingTransaction()
            // One placeholder per batch row; three rows give DELETE FROM metering_log WHERE
            // play_datetime IN (?,?,?).
            val sqlBuilder = newStringBuilder()
            sqlBuilder.append("DELETE FROM metering_log WHERE play_datetime IN (")
            appendPlaceholders(sqlBuilder, playDatetimes.size)
            val statement: SupportSQLiteStatement =
                database.compileStatement(sqlBuilder.append(")").toString())
            // SQLite bind indexes start at 1, in the same order as the placeholders.
            var bindIndex = 1
            for (playDatetime in playDatetimes) {
                statement.bindLong(bindIndex, playDatetime)
                bindIndex++
            }
            // The delete runs in its own transaction, separate from the earlier read.
            database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
                // The statement is closed even if the delete or the commit throws.
                statement.close()
            }

            logger.info(TAG, "report metering log success")
        }
    }

    companion object {
        private const val TAG = "MeteringLogRepositoryImpl"
        /**
         * Upper bound on rows read and sent in one request.
         */
        private const val REQUEST_ITEM_COUNT = 400
        /**
         * Writes each row as its nine fields in column order, separated by commas and ending in a
         * newline; a null text field is appended as the word null.
         */
        private fun toCsvString(data: List<MeteringLogEntity2>): String {
            val csvBuilder = StringBuilder()
            data.forEach { row ->
                csvBuilder.append(row.songId)
                csvBuilder.append(",")
                csvBuilder.append(row.playDatetime)
                csvBuilder.append(",")
                csvBuilder.append(row.playedTime)
                csvBuilder.append(",")
                csvBuilder.append(row.playStatus)
                csvBuilder.append(",")
                csvBuilder.append(row.imei)
                csvBuilder.append(",")
                csvBuilder.append(row.imsi)
                csvBuilder.append(",")
                csvBuilder.append(row.songLength)
                csvBuilder.append(",")
                csvBuilder.append(row.kkid)
                csvBuilder.append(",")
                csvBuilder.append(row.playMode)
                csvBuilder.append("\n")
            }
            return csvBuilder.toString()
        }

        /**
         * Returns hash&time&csv, where hash is the MD5 of time&csv followed by a fixed suffix;
         * time 1000 with CSV body C gives md5(1000&C&suffix)&1000&C.
         */
        private fun buildSignedPayload(currentTime: Long, data: List<MeteringLogEntity2>): String {
            return "${
                Md5Util.md5(
                    "$currentTime&${toCsvString(data)}&CHECKSUM_SALT_PLACEHOLDER".toString()
                )
            }&$currentTime&${toCsvString(data)}"
        }
    }

}
