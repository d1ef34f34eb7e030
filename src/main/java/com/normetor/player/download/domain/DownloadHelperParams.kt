/*
 * Pairs a DownloadHelper with a TrackSelectionCallback so both can be passed as one parameter
 * object.
 */
package com.normetor.player.download.domain

import com.google.android.exoplayer2.offline.DownloadHelper

data class DownloadHelperParams(
    val trackSelectionCallback: DownloadHelper.TrackSelectionCallback,
    val downloadHelper: DownloadHelper
)
