/*
 * Carries an mpdUrl string together with its DrmInfo as one parameter object.
 */
package com.normetor.player.download.domain

data class DownloadRequestParams(
    val mpdUrl: String,
    val drmInfo: DrmInfo
)
