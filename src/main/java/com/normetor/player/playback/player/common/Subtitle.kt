/*
 * Pairs a subtitle language with an optional display label.
 */
package com.normetor.player.playback.player.common

data class Subtitle(
    val language: String,
    val label: String?
)
