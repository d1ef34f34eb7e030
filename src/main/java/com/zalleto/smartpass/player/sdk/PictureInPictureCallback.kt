/*
 * Single-method callback that receives the params for a picture-in-picture window.
 */
package com.zalleto.smartpass.player.sdk

import android.app.PictureInPictureParams

fun interface PictureInPictureCallback {
    fun onParamsChanged(params: PictureInPictureParams)
}
