/*
 * Passes a loaded seek thumbnail to the owner state's control panel; a null bitmap or missing
 * panel leaves the shown thumbnail unchanged.
 */
package com.normetor.player.playback.internal.mobile.controlstate.view

import android.graphics.Bitmap
import com.normetor.player.playback.player.common.callback.PlaybackSeekDataProvider

internal class SeekThumbnailCallback(
    private val owner: SeekModeControlState
) : PlaybackSeekDataProvider.ResultCallback {
    override fun onResult(bitmap: Bitmap?) {
        bitmap?.let { owner.view.controlPanel?.setThumbnail(it) }
    }
}
