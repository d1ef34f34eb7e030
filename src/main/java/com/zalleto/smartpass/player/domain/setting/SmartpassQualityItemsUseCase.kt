/*
 * Supplies the quality options for settings; its only member is a DASH-manifest quality use case.
 */
package com.zalleto.smartpass.player.domain.setting

import com.obbedex.bvott.playback.core.log.Logger
import com.obbedex.bvott.playback.coreplayer.unify.setting.usecase.BVOTTGetQualityOptionsByDashManifestUseCase
import com.obbedex.bvott.playback.coreplayer.unify.setting.usecase.GetSettingQualityOptionsUseCase

class SmartpassQualityItemsUseCase(
    logger: Logger,
) : GetSettingQualityOptionsUseCase {
    /**
     * Built once per instance from the constructor's logger.
     */
    private val dashManifestUseCase = BVOTTGetQualityOptionsByDashManifestUseCase(logger)
}
