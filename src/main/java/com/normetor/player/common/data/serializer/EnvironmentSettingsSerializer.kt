/*
 * Converts the persisted environment setting between JSON bytes and EnvironmentSetting for
 * DataStore. Reads decode the sealed interface polymorphically and fall back to the RC default on
 * malformed JSON. Writes are handed to WriteEnvironmentSettingLambda on the IO dispatcher.
 */
package com.normetor.player.common.data.serializer

import androidx.datastore.core.Serializer
import com.normetor.player.common.domain.entities.EnvironmentSetting
import com.normetor.player.common.domain.entities.EnvironmentSettings
import com.normetor.player.common.domain.entities.EnvironmentType
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object EnvironmentSettingsSerializer : Serializer<EnvironmentSetting> {

    /**
     * Looked up on each access, and the !! throws if the map has no RC entry.
     */
    override val defaultValue: EnvironmentSetting
        get() = EnvironmentSettings.settingsByType[EnvironmentType.RC]!!

    override suspend fun readFrom(input: InputStream): EnvironmentSetting {
        // Only SerializationException falls back to the default, so I/O errors and other
        // exceptions reach the caller.
        return try {
            Json.decodeFromString(EnvironmentSetting.serializer(), input.readBytes().decodeToString())
        } catch (ex: SerializationException) {
            ex.stackTrace
            defaultValue
        }
    }

    override suspend fun writeTo(setting: EnvironmentSetting, output: OutputStream) {
        withContext(Dispatchers.IO) {
            WriteEnvironmentSettingLambda(setting, output).invoke()
        }
    }
}
