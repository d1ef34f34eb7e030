/*
 * Builds a charge request from QR data for kotlinx.serialization, with its own serializer instead
 * of the generated one. The serializer writes qrInfo as element 0 and bankType as element 1, then
 * closes the structure.
 */
package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Encoder

@Serializable(with = SevenChargeRequest.Companion::class)
data class SevenChargeRequest (
    val qrInfo: String,
    val bankType: String? = null
): RequestParameter() {

    /**
     * The plugin still fills in the descriptor from the class properties, so element indices
     * follow declaration order: qrInfo 0, bankType 1.
     */
    @Serializer(forClass = SevenChargeRequest::class)
    companion object : KSerializer<SevenChargeRequest> {
        // bankType is left out of the output when it is null
        override fun serialize(encoder: Encoder, value: SevenChargeRequest) {
            val output = encoder.beginStructure(descriptor)
            output.encodeStringElement(descriptor, 0, value.qrInfo)
            val bankType = value.bankType
            if (bankType != null) {
                output.encodeStringElement(descriptor, 1, bankType)
            }
            // Every beginStructure needs this matching call to finish the object.
            output.endStructure(descriptor)
        }
    }
}
