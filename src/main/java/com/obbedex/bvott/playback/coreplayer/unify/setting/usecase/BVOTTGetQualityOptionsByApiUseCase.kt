/*
 * Implements the quality-options interface with no constructor state and an empty companion
 * object.
 */
package com.obbedex.bvott.playback.coreplayer.unify.setting.usecase

class BVOTTGetQualityOptionsByApiUseCase : GetSettingQualityOptionsUseCase {
    companion object
}
