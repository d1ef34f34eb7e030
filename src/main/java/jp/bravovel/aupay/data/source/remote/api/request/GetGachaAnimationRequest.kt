/*
 * Holds four payment strings that kotlinx.serialization encodes as a request parameter.
 */
package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.Serializable

/**
 * Amounts and date-time stay unparsed strings.
 */
@Serializable
data class GetGachaAnimationRequest(
    val payAmt: String,
    val paymntAmt: String,
    val payDateTime: String,
    val merchantId: String
) : RequestParameter()
