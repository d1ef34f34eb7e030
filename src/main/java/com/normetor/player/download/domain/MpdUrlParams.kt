/*
 * Data class whose only field is the mpdUrl string it is given.
 */
package com.normetor.player.download.domain

data class MpdUrlParams(
    val mpdUrl: String
)
