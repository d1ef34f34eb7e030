package com.zalleto.karuta.playback.sdk

internal data class MeteringLogEntity2(
    val songId: String,
    val playDatetime: Long,
    val playedTime: Long,
    val playStatus: Int,
    val imei: String,
    val imsi: String,
    val songLength: Long,
    val kkid: String,
    val playMode: Int
) {

    /**
     * Labels the output MeteringLogEntity rather than the class name; field order matches the
     * constructor.
     */
    override fun toString(): String =
        "MeteringLogEntity(songId=$songId, playDatetime=$playDatetime, playedTime=$playedTime, " +
            "playStatus=$playStatus, imei=$imei, imsi=$imsi, songLength=$songLength, kkid=$kkid, " +
            "playMode=$playMode)"
}
