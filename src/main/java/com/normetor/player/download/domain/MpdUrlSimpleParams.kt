/*
 * Carries just one mpdUrl string, with the equality and copy methods of a data class.
 */
package com.normetor.player.download.domain

data class MpdUrlSimpleParams(
    val mpdUrl: String
)
