/*
 * Immutable record of one song play; playedTime, playStatus and playMode default to 0, -100 and 1.
 */
package com.zalleto.karuta.playback.sdk

data class MeteringLogInfo(
    val songId: String,
    val playDatetime: Long,
    val playedTime: Long = 0,
    val playStatus: Int = -100,
    val imei: String,
    val imsi: String,
    val songLength: Long,
    val kkid: String,
    val playMode: Int = 1,
)
