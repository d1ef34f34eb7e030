/*
 * Declares a read-only contract that returns the current environment setting.
 */
package com.normetor.player.common.domain.repositories

import com.normetor.player.common.domain.entities.EnvironmentSetting

interface EnvironmentSettingsDataStore {
    fun getEnvironmentSetting(): EnvironmentSetting
}
