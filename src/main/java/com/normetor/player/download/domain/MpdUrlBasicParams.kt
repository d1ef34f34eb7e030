/*
 * Holds a single mpdUrl string as an immutable parameter object.
 */
package com.normetor.player.download.domain

data class MpdUrlBasicParams(
    val mpdUrl: String
)
