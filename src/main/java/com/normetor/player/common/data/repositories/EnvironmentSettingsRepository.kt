/*
 * Loads the persisted environment setting through a DataStore backed by one JSON file. Reads go
 * through EnvironmentSettingsSerializer, which yields the RC setting when the file is missing or
 * malformed.
 */
package com.normetor.player.common.data.repositories

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.normetor.player.common.data.serializer.EnvironmentSettingsSerializer
import com.normetor.player.common.domain.entities.EnvironmentSetting
import com.normetor.player.common.domain.repositories.EnvironmentSettingsDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The dataStore delegate keeps one DataStore per file name in the process.
 */
private val Context.settingsStore: DataStore<EnvironmentSetting> by dataStore(
    fileName = "normetor-environment-settings.json",
    serializer = EnvironmentSettingsSerializer
)

class EnvironmentSettingsRepository internal constructor(private val context: Context) :
    EnvironmentSettingsDataStore {

    companion object {
        @Volatile
        internal var instance: EnvironmentSettingsRepository? = null
    }

    override fun getEnvironmentSetting(): EnvironmentSetting {
        // Blocks the calling thread until the store emits its current value, then first() stops
        // collecting.
        return runBlocking { context.settingsStore.data.first() }
    }

}
