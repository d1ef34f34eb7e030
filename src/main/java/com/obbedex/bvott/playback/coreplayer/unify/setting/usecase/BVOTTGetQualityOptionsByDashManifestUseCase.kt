/*
 * Implements the quality-options interface and holds a required, non-null logger plus an empty
 * companion object.
 */
package com.obbedex.bvott.playback.coreplayer.unify.setting.usecase

import com.obbedex.bvott.playback.core.log.Logger

class BVOTTGetQualityOptionsByDashManifestUseCase(
    private val logger: Logger
) : GetSettingQualityOptionsUseCase {
    companion object
}
