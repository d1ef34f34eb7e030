/*
 * Encodes a QR payment-finish request with a hand-written kotlinx.serialization serializer. The
 * companion object is the serializer, and its descriptor comes from the plugin through
 * @Serializer(forClass), so each element index matches the constructor parameter order.
 */
package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Encoder

/**
 * Pointing at the companion makes the custom serialize below replace plugin-generated output.
 */
@Serializable(with = GetQrFinishRequest.Companion::class)
data class GetQrFinishRequest(
    val payAmt: String,
    val payDateTime: String,
    val merchantId: String? = null,
    val storeId: String? = null,
    val merchantName: String? = null,
    val storeName: String? = null,
    val tranId: String? = null,
    val paymntAmt: String? = null,
    val voucherNo: String? = null,
    val needsLotteryFlg: String = "1",
) : RequestParameter() {

    @Serializer(forClass = GetQrFinishRequest::class)
    companion object : KSerializer<GetQrFinishRequest> {

        // Null optional fields are left out; needsLotteryFlg is always written.
        override fun serialize(encoder: Encoder, value: GetQrFinishRequest) {
            // Indices 0–9 follow the constructor order, so reordering parameters silently
            // mislabels fields.
            val output = encoder.beginStructure(descriptor)
            output.encodeStringElement(descriptor, 0, value.payAmt)
            output.encodeStringElement(descriptor, 1, value.payDateTime)
            // With only payAmt and payDateTime set, elements 0, 1 and 9 are written, giving three
            // keys.
            value.merchantId?.let { output.encodeStringElement(descriptor, 2, it) }
            value.storeId?.let { output.encodeStringElement(descriptor, 3, it) }
            value.merchantName?.let { output.encodeStringElement(descriptor, 4, it) }
            value.storeName?.let { output.encodeStringElement(descriptor, 5, it) }
            value.tranId?.let { output.encodeStringElement(descriptor, 6, it) }
            value.paymntAmt?.let { output.encodeStringElement(descriptor, 7, it) }
            value.voucherNo?.let { output.encodeStringElement(descriptor, 8, it) }
            // Defaults to "1" when the caller omits it.
            output.encodeStringElement(descriptor, 9, value.needsLotteryFlg)
            output.endStructure(descriptor)
        }
    }
}
