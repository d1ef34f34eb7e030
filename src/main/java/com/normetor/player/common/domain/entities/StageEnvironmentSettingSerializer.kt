/*
 * Converts StageEnvironmentSetting to and from any kotlinx.serialization format by hand, in the
 * shape the serialization plugin generates. The descriptor fixes five optional elements by index,
 * childSerializers lists their serializers in that same order, and deserialize and serialize
 * address elements only by those indices. Reading records which elements arrived in a bitmask that
 * is handed to the constructor. Writing leaves out any element that equals its compared constant
 * unless the format asks for defaults.
 */
package com.normetor.player.common.domain.entities

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object StageEnvironmentSettingSerializer : GeneratedSerializer<StageEnvironmentSetting> {
    /**
     * The element count of 5 must match the addElement calls, and true marks each element
     * optional, so input may leave any of them out.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.normetor.player.common.domain.entities.StageEnvironmentSetting", this, 5).apply {
            addElement("environmentType", true)
            addElement("eventHostUrl", true)
            addElement("heartbeatEventHostUrl", true)
            addElement("licenseHostUrl", true)
            addElement("castReceiverId", true)
        }

    /**
     * The order must follow the descriptor indices: index 0 uses the class's own serializer for
     * environmentType, and indices 1 to 4 are plain strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StageEnvironmentSetting.serializers[0],
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer()
        )

    override fun deserialize(decoder: Decoder): StageEnvironmentSetting {
        val decoder = decoder.beginStructure(descriptor)
        var environmentType: EnvironmentType? = null
        var eventHostUrl: String? = null
        var heartbeatEventHostUrl: String? = null
        var licenseHostUrl: String? = null
        var castReceiverId: String? = null
        // Bit i is set when element i was read, so the constructor can tell a missing element from
        // a present one; for example, input with only eventHostUrl and licenseHostUrl gives 0b10
        // or 0b1000 = 0b1010.
        var seenElements = 0
        val setArray = StageEnvironmentSetting.serializers

        // In this mode the format promises every element in index order, so all five are read
        // without asking for indices and every bit is set.
        if (decoder.decodeSequentially()) { // sequential decoding protocol
            environmentType = decoder.decodeSerializableElement(descriptor, 0, setArray[0], null) as EnvironmentType?
            eventHostUrl = decoder.decodeStringElement(descriptor, 1)
            heartbeatEventHostUrl = decoder.decodeStringElement(descriptor, 2)
            licenseHostUrl = decoder.decodeStringElement(descriptor, 3)
            castReceiverId = decoder.decodeStringElement(descriptor, 4)
            seenElements = 0b11111
        } else {
            var decoding = true
            while (decoding) {
                when (val index = decoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        // The value already read is passed as the previous value, which matters
                        // only if the same key appears twice in the input.
                        environmentType = decoder.decodeSerializableElement(descriptor, 0, setArray[0], environmentType) as EnvironmentType?
                        seenElements = seenElements or 0b1
                    }
                    1 -> {
                        eventHostUrl = decoder.decodeStringElement(descriptor, 1)
                        seenElements = seenElements or 0b10
                    }
                    2 -> {
                        heartbeatEventHostUrl = decoder.decodeStringElement(descriptor, 2)
                        seenElements = seenElements or 0b100
                    }
                    3 -> {
                        licenseHostUrl = decoder.decodeStringElement(descriptor, 3)
                        seenElements = seenElements or 0b1000
                    }
                    4 -> {
                        castReceiverId = decoder.decodeStringElement(descriptor, 4)
                        seenElements = seenElements or 0b10000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // This must come after all elements are read, because formats use it to check or consume
        // the end of the structure.
        decoder.endStructure(descriptor)
        return StageEnvironmentSetting(seenElements, environmentType, eventHostUrl, heartbeatEventHostUrl, licenseHostUrl, castReceiverId)
    }

    override fun serialize(encoder: Encoder, value: StageEnvironmentSetting) {
        val structure = encoder.beginStructure(descriptor)

        // Each element is written only when the format wants defaults or the value differs from
        // the constant compared here; an omitted element comes back with its bit clear on reading.
        if (structure.shouldEncodeElementDefault(descriptor, 0) || value.environmentType != EnvironmentType.STAGE)
            structure.encodeSerializableElement(descriptor, 0, StageEnvironmentSetting.serializers[0], value.environmentType)
        if (structure.shouldEncodeElementDefault(descriptor, 1) || value.eventHostUrl != "https://api.cdp-staging.media-vendor.example")
            structure.encodeStringElement(descriptor, 1, value.eventHostUrl)
        if (structure.shouldEncodeElementDefault(descriptor, 2) || value.heartbeatEventHostUrl != "https://heartbeat.cdp-staging.media-vendor.example")
            structure.encodeStringElement(descriptor, 2, value.heartbeatEventHostUrl)
        if (structure.shouldEncodeElementDefault(descriptor, 3) || value.licenseHostUrl != "https://api.one-stage.media-vendor.example/bv/playback")
            structure.encodeStringElement(descriptor, 3, value.licenseHostUrl)
        if (structure.shouldEncodeElementDefault(descriptor, 4) || value.castReceiverId != "YOUR_CAST_RECEIVER_ID")
            structure.encodeStringElement(descriptor, 4, value.castReceiverId)

        structure.endStructure(descriptor)
    }
}
