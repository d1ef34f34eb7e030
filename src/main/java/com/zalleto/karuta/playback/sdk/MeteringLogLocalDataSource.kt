/*
 * Records one play at a time: tempMeteringLog holds the current play, and saveMeteringLog turns it
 * into a MeteringLogEntity2 row, inserts it in a database transaction and then clears it, so each
 * play is saved at most once.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.DeviceIDUtils

class MeteringLogLocalDataSource(
    val meteringLogDao: MeteringLogDaoImpl,
    private val deviceIDUtils: DeviceIDUtils,
    val logger: KarutaLogger
) {
    /**
     * The play that is going on: set when a song starts, saved as a row when it ends.
     */
    @Volatile
    var tempMeteringLog: MeteringLogInfo? = null

    private var tempInfo: MeteringLogInfo?
        get() = tempMeteringLog
        set(value) {
            tempMeteringLog = value
        }

    /**
     * Synchronized so that two saves cannot both read the same play and insert it twice; each
     * early return leaves the play pending for a later call.
     */
    @Synchronized
    fun saveMeteringLog(playStatus: Int, playedTime: Long) {
        val info = tempInfo
        if (info == null) {
            logger.log(LoggerInfo(LogLevel.WARNING, TAG, "tempMeteringLogInfo is null", null))
            return
        }

        if (playedTime < 0) {
            logger.log(LoggerInfo(LogLevel.WARNING, TAG, "playedTime < 0", null))
            return
        }

        // Clamps the played time to the song length: a songLength of 180000 with a playedTime of
        // 200000 stores 180000, and 0 is kept as is.
        val entityPlayedTime = if (playedTime > info.songLength) {
            info.songLength
        } else {
            playedTime
        }

        val entity = MeteringLogEntity2(
            info.songId,
            info.playDatetime,
            entityPlayedTime,
            playStatus,
            info.imei,
            info.imsi,
            info.songLength,
            info.kkid,
            info.playMode
        )
        logger.debug(tag = TAG, message = "saveMeteringLog => $entity")
        val database = meteringLogDao.database
        // If the insert throws, endTransaction rolls the insert back and the exception skips the
        // reset below, so the play stays pending.
        database.beginTransaction()
        try {
            meteringLogDao.insertAdapter.insert(entity)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        tempInfo = null
    }


    companion object {
        private const val TAG = "MeteringLogLocalDataSource"
    }
}
