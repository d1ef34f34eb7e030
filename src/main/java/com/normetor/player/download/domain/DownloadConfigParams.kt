/*
 * Wraps one DownloadConfig so it can be passed as a single parameter object.
 */
package com.normetor.player.download.domain

import com.normetor.player.download.ui.entity.DownloadConfig

data class DownloadConfigParams(
    val downloadConfig: DownloadConfig
)
