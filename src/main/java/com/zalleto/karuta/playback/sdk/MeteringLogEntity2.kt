/*
 * Holds one metering log entry: song, play time stamp, played time, status, device identifiers,
 * length and mode. @JvmField exposes each value to Java as a plain field, and toString lists every
 * field.
 */
package com.zalleto.karuta.playback.sdk

data class MeteringLogEntity2(
    @JvmField val songId: String?,
    @JvmField val playDatetime: Long,
    @JvmField val playedTime: Long,
    @JvmField val playStatus: Int,
    @JvmField val imei: String?,
    @JvmField val imsi: String?,
    @JvmField val songLength: Long,
    @JvmField val kkid: String?,
    @JvmField val playMode: Int
) {

    override fun toString(): String =
        "MeteringLogEntity(songId=$songId, playDatetime=$playDatetime, playedTime=$playedTime, " +
            "playStatus=$playStatus, imei=$imei, imsi=$imsi, songLength=$songLength, kkid=$kkid, " +
            "playMode=$playMode)"
}
