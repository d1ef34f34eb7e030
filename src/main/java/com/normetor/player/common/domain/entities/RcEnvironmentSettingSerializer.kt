/*
 * Handles kotlinx.serialization for RcEnvironmentSetting, mapping it to a structure with one
 * EnvironmentType element and four string elements. deserialize reads either in fixed order or by
 * index, records in a bit mask which indices arrived, and passes that mask with the values to the
 * class's constructor. serialize writes the same indices in order, leaving out values that match
 * the RC defaults unless the format wants defaults written. The descriptor from init is shared by
 * both paths and must keep its element order for their indices to stay valid.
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

object RcEnvironmentSettingSerializer : GeneratedSerializer<RcEnvironmentSetting> {
    override val descriptor: SerialDescriptor

    init {
        val pluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.normetor.player.common.domain.entities.RcEnvironmentSetting",
                this,
                5,
            )
        // A format that works by name uses these strings as keys, so renaming one changes which
        // input key maps to its index.
        pluginGeneratedSerialDescriptor.addElement("environmentType", true)
        pluginGeneratedSerialDescriptor.addElement("eventHostUrl", true)
        pluginGeneratedSerialDescriptor.addElement("heartbeatEventHostUrl", true)
        pluginGeneratedSerialDescriptor.addElement("licenseHostUrl", true)
        pluginGeneratedSerialDescriptor.addElement("castReceiverId", true)
        descriptor = pluginGeneratedSerialDescriptor
    }

    /**
     * Entry k must serialize element k. Entry 0 comes from the class's companion list, which
     * deserialize and serialize also use.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            RcEnvironmentSetting.childSerializers[0],
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): RcEnvironmentSetting {
        val descriptor = descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        val kSerializerArr = RcEnvironmentSetting.childSerializers
        // The mask is declared without a value because each branch below sets it: 31 on the
        // sequential path, and 0 before the index loop.
        var i: Int
        var type: EnvironmentType? = null
        var eventHostUrl: String? = null
        var heartbeatEventHostUrl: String? = null
        var licenseHostUrl: String? = null
        var castReceiverId: String? = null
        var decodeElementIndex: Int
        // Bit mask of the elements that were read; the constructor uses defaults for the others.
        if (beginStructure.decodeSequentially()) {
            // Reads in descriptor order from 0 to 4. On this path no element can be missing or
            // repeated.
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
            i = 31
        } else {
            var z = true
            i = 0
            while (z) {
                // decodeElementIndex may return indices in any order. -1 means there are no more
                // elements, and any value other than 0 to 4 throws.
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
                        i = i or 4
                    }

                    3 -> {
                        licenseHostUrl = beginStructure.decodeStringElement(descriptor, 3)
                        i = i or 8
                    }

                    4 -> {
                        castReceiverId = beginStructure.decodeStringElement(descriptor, 4)
                        // When all five keys arrive, in any order, the mask ends at 31, the same
                        // value the sequential branch sets.
                        i = i or 16
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // Closes the structure so the decoder can handle its end before the object is built.
        beginStructure.endStructure(descriptor)
        // An unread element has a null local and a clear bit. For example, the mask is 1 when only
        // environmentType arrived.
        return RcEnvironmentSetting(i, type, eventHostUrl, heartbeatEventHostUrl, licenseHostUrl, castReceiverId)
    }

    override fun serialize(encoder: Encoder, value: RcEnvironmentSetting) {
        val descriptor = descriptor
        val beginStructure = encoder.beginStructure(descriptor)

        // Every element follows the same rule: it is written when defaults are requested or when
        // the value is not the RC default. A default RC type with default strings therefore
        // produces an empty structure in a format that skips defaults.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || value.environmentType != EnvironmentType.RC)
            beginStructure.encodeSerializableElement(descriptor, 0, RcEnvironmentSetting.childSerializers[0], value.environmentType)

        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.eventHostUrl != "https://events.prod.example")
            beginStructure.encodeStringElement(descriptor, 1, value.eventHostUrl)

        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || value.heartbeatEventHostUrl != "https://heartbeat.prod.example")
            beginStructure.encodeStringElement(descriptor, 2, value.heartbeatEventHostUrl)

        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || value.licenseHostUrl != "https://api.prod.example/playback")
            beginStructure.encodeStringElement(descriptor, 3, value.licenseHostUrl)

        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || value.castReceiverId != "RC_CAST_RECEIVER_ID")
            beginStructure.encodeStringElement(descriptor, 4, value.castReceiverId)

        beginStructure.endStructure(descriptor)
    }
}
