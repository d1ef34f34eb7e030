package com.normetor.player.common.data.repositories

import com.normetor.player.common.domain.entities.EnvironmentSetting

/**
 * Fixed-value transform: whatever setting is passed in, the setting given at construction comes
 * back.
 */
class EnvironmentSettingLambda(
    private val setting: EnvironmentSetting
) {
    // Ignores the current value and always yields the held setting.
    suspend operator fun invoke(current: EnvironmentSetting): EnvironmentSetting {
        return setting
    }
}
