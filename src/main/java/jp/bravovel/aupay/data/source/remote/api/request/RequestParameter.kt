/*
 * Empty serializable base class that QrPayRequest and ReadQrCodeRequest extend, each supplying its
 * own companion serializer.
 */
package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.Serializable

@Serializable
open class RequestParameter
