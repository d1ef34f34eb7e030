/*
 * Supplies the environment settings registry as a suspend callable by returning the map held in
 * EnvironmentSettings.settingsByType, keyed by environment type.
 */
package com.normetor.player.common.data.repositories

import com.normetor.player.common.domain.entities.EnvironmentSetting
import com.normetor.player.common.domain.entities.EnvironmentSettings
import com.normetor.player.common.domain.entities.EnvironmentType

class DefaultEnvironmentSettingsLambda {
    /**
     * Reads the property directly and never suspends.
     */
    suspend operator fun invoke(): MutableMap<EnvironmentType, EnvironmentSetting> {
        return EnvironmentSettings.settingsByType
    }
}
