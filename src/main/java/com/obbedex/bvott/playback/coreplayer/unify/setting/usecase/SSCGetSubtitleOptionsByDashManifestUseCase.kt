/*
 * Implements the subtitle-options interface and holds a required logger that is visible anywhere
 * in the module, plus an empty companion object.
 */
package com.obbedex.bvott.playback.coreplayer.unify.setting.usecase

import com.obbedex.bvott.playback.core.log.Logger

/**
 * 字幕行為邏輯：由 DashManifest 提供
 */
class SSCGetSubtitleOptionsByDashManifestUseCase(
    internal val logger: Logger
) : GetSettingSubtitleOptionsUseCase {
    companion object
}
