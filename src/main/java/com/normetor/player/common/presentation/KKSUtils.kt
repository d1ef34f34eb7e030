/*
 * Hands out the process-wide EnvironmentSettingsRepository as an EnvironmentSettingsDataStore and
 * creates it on the first call. It first reads the instance without a lock, then reads it again
 * inside the lock before constructing.
 */
package com.normetor.player.common.presentation

import android.content.Context
import com.normetor.player.common.data.repositories.EnvironmentSettingsRepository
import com.normetor.player.common.domain.repositories.EnvironmentSettingsDataStore

object KKSUtils {
    @JvmStatic
    fun getEnvironmentSettingsDataStore(context: Context): EnvironmentSettingsDataStore {
        // Lazily creates the shared repository, locking on its companion object.
        return EnvironmentSettingsRepository.instance ?: synchronized(EnvironmentSettingsRepository) {
            EnvironmentSettingsRepository.instance
                ?: EnvironmentSettingsRepository(context.applicationContext).also {
                    EnvironmentSettingsRepository.instance = it
                }
        }
    }
}
