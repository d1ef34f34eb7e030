/*
 * Converts DevEnvironmentSetting to and from any kotlinx.serialization format as a structure of
 * five optional elements: the environment type followed by four strings. The descriptor is built
 * once in init and fixes each element's name and index, and both deserialize and serialize address
 * elements only by those indices. Reading gathers values into locals plus a presence mask and
 * hands both to the class's mask-taking constructor. Writing skips any element that still holds
 * its dev default, unless the format asks for defaults.
 */
package com.normetor.player.common.domain.entities

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object DevEnvironmentSettingSerializer : GeneratedSerializer<DevEnvironmentSetting> {
    override val descriptor: SerialDescriptor

    init {
        val pluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.normetor.player.common.domain.entities.DevEnvironmentSetting",
                this,
                5,
            )
        // Indices 0 to 4 follow the order of these calls and are the numbers used in deserialize
        // and serialize. The true flag marks every element optional, so input that lacks any of
        // them still decodes.
        pluginGeneratedSerialDescriptor.addElement("environmentType", true)
        pluginGeneratedSerialDescriptor.addElement("eventHostUrl", true)
        pluginGeneratedSerialDescriptor.addElement("heartbeatEventHostUrl", true)
        pluginGeneratedSerialDescriptor.addElement("licenseHostUrl", true)
        pluginGeneratedSerialDescriptor.addElement("castReceiverId", true)
        descriptor = pluginGeneratedSerialDescriptor
    }

    /**
     * Element 0 reuses the class's own EnvironmentType serializer from childSerializers, so that
     * reading and writing agree on the enum's form. Elements 1 to 4 are plain strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            DevEnvironmentSetting.childSerializers[0],
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): DevEnvironmentSetting {
        val descriptor = descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        val kSerializerArr = DevEnvironmentSetting.childSerializers
        var decodeElementIndex: Int
        var type: EnvironmentType? = null
        var eventHostUrl: String? = null
        var heartbeatEventHostUrl: String? = null
        var licenseHostUrl: String? = null
        var castReceiverId: String? = null
        // Bit mask of the elements that were read; the constructor uses defaults for the others.
        var i = 0
        // A format that reports sequential decoding supplies every element in descriptor order, so
        // all five are read straight through without asking for indices.
        if (beginStructure.decodeSequentially()) {
            type = beginStructure.decodeSerializableElement(
                descriptor,
                0,
                kSerializerArr[0],
                null
            ) as EnvironmentType?
            eventHostUrl = beginStructure.decodeStringElement(descriptor, 1)
            heartbeatEventHostUrl = beginStructure.decodeStringElement(descriptor, 2)
            licenseHostUrl = beginStructure.decodeStringElement(descriptor, 3)
            castReceiverId = beginStructure.decodeStringElement(descriptor, 4)
            // 31 is 1 + 2 + 4 + 8 + 16, which marks all five elements as present.
            i = 31
        } else {
            var z = true
            while (z) {
                // Each step asks the format which element comes next. -1 ends the structure, and
                // an index outside 0 to 4 fails with UnknownFieldException. A string element seen
                // twice keeps its last value.
                decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> z = false
                    0 -> {
                        // The type read so far is passed as the old value, so a repeated type key
                        // hands the decoder what was already decoded.
                        type = beginStructure.decodeSerializableElement(
                            descriptor,
                            0,
                            kSerializerArr[0],
                            type
                        ) as EnvironmentType?

                        i = i or 1
                    }

                    1 -> {
                        eventHostUrl = beginStructure.decodeStringElement(descriptor, 1)
                        i = i or 2
                    }

                    2 -> {
                        heartbeatEventHostUrl = beginStructure.decodeStringElement(descriptor, 2)
                        i = i or 4
                    }

                    3 -> {
                        licenseHostUrl = beginStructure.decodeStringElement(descriptor, 3)
                        i = i or 8
                    }

                    4 -> {
                        castReceiverId = beginStructure.decodeStringElement(descriptor, 4)
                        // Example: input holding only eventHostUrl and castReceiverId ends with
                        // mask 2 | 16 = 18, which leaves bits 1, 4 and 8 clear for the
                        // constructor.
                        i = i or 16
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // Closes the structure after the last element has been read, before the object is built.
        beginStructure.endStructure(descriptor)
        return DevEnvironmentSetting(i, type, eventHostUrl, heartbeatEventHostUrl, licenseHostUrl, castReceiverId)
    }

    override fun serialize(encoder: Encoder, value: DevEnvironmentSetting) {
        val descriptor = descriptor
        val beginStructure = encoder.beginStructure(descriptor)

        // Each element is written when the format requests defaults or when the value differs from
        // the dev default. For example, when defaults are not requested, environmentType DEV is
        // omitted while any other type is written.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || value.environmentType != EnvironmentType.DEV)
            beginStructure.encodeSerializableElement(descriptor, 0, DevEnvironmentSetting.childSerializers[0], value.environmentType)

        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.eventHostUrl != "https://api.dev.example/playback")
            beginStructure.encodeStringElement(descriptor, 1, value.eventHostUrl)

        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || value.heartbeatEventHostUrl != "https://heartbeat.dev.example")
            beginStructure.encodeStringElement(descriptor, 2, value.heartbeatEventHostUrl)

        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || value.licenseHostUrl != "https://api.dev.example/playback")
            beginStructure.encodeStringElement(descriptor, 3, value.licenseHostUrl)

        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || value.castReceiverId != "DEV_CAST_RECEIVER_ID")
            beginStructure.encodeStringElement(descriptor, 4, value.castReceiverId)

        beginStructure.endStructure(descriptor)
    }
}
