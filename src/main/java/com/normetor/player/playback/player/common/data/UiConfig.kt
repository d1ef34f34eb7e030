/*
 * Holds one display setting, the progress bar colour, as an Int.
 */
package com.normetor.player.playback.player.common.data

internal data class UiConfig(val progressBarColor: Int)
