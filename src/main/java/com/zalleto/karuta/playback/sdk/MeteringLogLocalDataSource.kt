package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.DeviceIDUtils

class MeteringLogLocalDataSource(
    private val meteringLogDao: MeteringLogDao,
    private val deviceIDUtils: DeviceIDUtils,
    private val logger: KarutaLogger
) {
    private var tempInfo: MeteringLogInfo? = null

    /**
     * Synchronized so concurrent saves cannot both use one tempInfo; each pending info yields at
     * most one row.
     */
    @Synchronized
    fun saveMeteringLog(playStatus: Int, playedTime: Long) {
        val info = tempInfo
        if (info == null) {
            logger.log(LoggerInfo(LogLevel.WARNING, TAG, "tempMeteringLogInfo is null", null))
            return
        }

        // A negative time drops the call but keeps tempInfo, so a later call can still save it.
        if (playedTime < 0) {
            logger.log(LoggerInfo(LogLevel.WARNING, TAG, "playedTime < 0", null))
            return
        }

        // Capped at the song length; for example, 250 with a length of 200 stores 200.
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
            1
        )
        logger.debug(tag = TAG, message = "saveMeteringLog => $entity")
        meteringLogDao.insert(entity)
        // Cleared only after the insert, so tempInfo remains if the insert throws.
        tempInfo = null
    }


    companion object {
        private const val TAG = "MeteringLogLocalDataSource"
    }
}
