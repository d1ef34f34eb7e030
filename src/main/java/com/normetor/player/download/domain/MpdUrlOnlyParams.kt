/*
 * Wraps one mpdUrl string so it can be passed as a parameter object.
 */
package com.normetor.player.download.domain

data class MpdUrlOnlyParams(
    val mpdUrl: String
)
