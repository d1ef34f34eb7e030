/*
 * Encodes one setting as JSON through the polymorphic EnvironmentSetting serializer and writes the
 * UTF-8 bytes to the stream it was given.
 */
package com.normetor.player.common.data.serializer

import com.normetor.player.common.domain.entities.EnvironmentSetting
import java.io.OutputStream
import kotlinx.serialization.json.Json

class WriteEnvironmentSettingLambda(
    private val setting: EnvironmentSetting,
    private val output: OutputStream
) {
    suspend operator fun invoke() {
        output.write(Json.encodeToString(EnvironmentSetting.serializer(), setting).encodeToByteArray())
    }
}
