/*
 * Reads and writes QaEnvironmentSetting as a five-element kotlinx.serialization structure:
 * environmentType through the class's own enum serializer, then four strings. Element names and
 * positions are fixed in init and reused as indices by deserialize and serialize, so adding or
 * reordering an element needs matching changes in all three. deserialize builds the result through
 * a constructor that takes a presence mask. serialize drops elements still equal to their QA
 * defaults when the format allows it.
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

object QaEnvironmentSettingSerializer : GeneratedSerializer<QaEnvironmentSetting> {
    override val descriptor: SerialDescriptor

    init {
        val pluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.normetor.player.common.domain.entities.QaEnvironmentSetting",
                this,
                5,
            )
        // All five elements are registered as optional, which lets a decoder finish without seeing
        // some of them.
        pluginGeneratedSerialDescriptor.addElement("environmentType", true)
        pluginGeneratedSerialDescriptor.addElement("eventHostUrl", true)
        pluginGeneratedSerialDescriptor.addElement("heartbeatEventHostUrl", true)
        pluginGeneratedSerialDescriptor.addElement("licenseHostUrl", true)
        pluginGeneratedSerialDescriptor.addElement("castReceiverId", true)
        descriptor = pluginGeneratedSerialDescriptor
    }

    /**
     * Formats can ask for the element serializers in descriptor order, so this array has to line
     * up with the indices added in init.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            QaEnvironmentSetting.childSerializers[0],
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): QaEnvironmentSetting {
        val descriptor = descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        val kSerializerArr = QaEnvironmentSetting.childSerializers
        var decodeElementIndex: Int
        var type: EnvironmentType? = null
        var eventHostUrl: String? = null
        var heartbeatEventHostUrl: String? = null
        var licenseHostUrl: String? = null
        var castReceiverId: String? = null
        // Bit mask of the elements that were read; the constructor uses defaults for the others.
        var i = 0
        // Sequential mode never calls decodeElementIndex. The old value passed for element 0 is
        // null because nothing has been read yet.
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
            // Every element was read, so all five mask bits are set.
            i = 31
        } else {
            var z = true
            while (z) {
                // Loops until the format signals the end with -1. Elements may arrive in any
                // order, and each one sets its own bit in the mask.
                decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> z = false
                    0 -> {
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
                        // Bits are 1, 2, 4, 8 and 16 for indices 0 to 4. For example, reading only
                        // heartbeatEventHostUrl and licenseHostUrl gives 4 | 8 = 12.
                        i = i or 4
                    }

                    3 -> {
                        licenseHostUrl = beginStructure.decodeStringElement(descriptor, 3)
                        i = i or 8
                    }

                    4 -> {
                        castReceiverId = beginStructure.decodeStringElement(descriptor, 4)
                        i = i or 16
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        beginStructure.endStructure(descriptor)
        // The mask goes first so the constructor can tell which of the five arguments hold read
        // values. A null local here stands only for an element whose bit is clear.
        return QaEnvironmentSetting(i, type, eventHostUrl, heartbeatEventHostUrl, licenseHostUrl, castReceiverId)
    }

    override fun serialize(encoder: Encoder, value: QaEnvironmentSetting) {
        val descriptor = descriptor
        val beginStructure = encoder.beginStructure(descriptor)

        // Omits environmentType when it is still QA and the format does not ask for defaults.
        // shouldEncodeElementDefault is checked first, so a format that encodes defaults writes
        // all five elements.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || value.environmentType != EnvironmentType.QA)
            beginStructure.encodeSerializableElement(descriptor, 0, QaEnvironmentSetting.childSerializers[0], value.environmentType)

        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.eventHostUrl != "https://events.qa.example")
            beginStructure.encodeStringElement(descriptor, 1, value.eventHostUrl)

        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || value.heartbeatEventHostUrl != "https://heartbeat.qa.example")
            beginStructure.encodeStringElement(descriptor, 2, value.heartbeatEventHostUrl)

        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || value.licenseHostUrl != "https://api.qa.example/playback")
            beginStructure.encodeStringElement(descriptor, 3, value.licenseHostUrl)

        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || value.castReceiverId != "QA_CAST_RECEIVER_ID")
            beginStructure.encodeStringElement(descriptor, 4, value.castReceiverId)

        // Follows the last write so the format can close the structure.
        beginStructure.endStructure(descriptor)
    }
}
