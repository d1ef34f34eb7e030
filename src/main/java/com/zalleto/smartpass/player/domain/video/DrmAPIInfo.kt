package com.zalleto.smartpass.player.domain.video

/**
 * Empty holder object for DRM API information.
 */
object DrmAPIInfo
