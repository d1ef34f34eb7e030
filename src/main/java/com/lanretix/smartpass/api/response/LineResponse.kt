/*
 * Holds a response payload of integer flags, customer details and two contract attribute lists,
 * which kotlinx.serialization decodes as a single data class.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

/**
 * No property has a default value, so standard decoding requires every key to be present; only the
 * nullable properties may carry null.
 */
@Serializable
data class LineResponse(
    val isBbcLink: Int,
    val isAuIdLink: Int,
    val isMvnoLink: Int,
    val uqLinkStatus: Int,
    val aliasAuId: String,
    val aliasAuIdType: Int,
    val customerBirthday: String,
    val customerSex: Int?,//nullable
    val authPhoneNumber: String,
    val authPhoneNumberExpiryDate: String,
    val auContractAttributeList: List<AuContractAttribute>,
    val bbcContractAttributeList: List<BbcContractAttribute>,
    val customerZipCode: String?,
    val customerAddress: String?,
    val customerType: Int?,
    val creditMailMagazineSendFlag: Int?,
    val isPovoLink: Int?
)
