/*
 * Maps video states to integer codes; PROGRAM_END, code 501, is the only entry.
 */
package com.normetor.player.playback.player.common.event

internal enum class VideoStateType(val code : Int) {
    PROGRAM_END(501)
}
