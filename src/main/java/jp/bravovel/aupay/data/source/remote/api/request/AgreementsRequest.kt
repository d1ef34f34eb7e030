/*
 * Serializable request whose three fields default to fixed strings, so it can be built with no
 * arguments.
 */
package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.Serializable

@Serializable
data class AgreementsRequest(

    val idIdentifierKubun: String = "0",

    val channelCode: String = "C0022",

    val companyCode: String = "0001"
) : RequestParameter()
