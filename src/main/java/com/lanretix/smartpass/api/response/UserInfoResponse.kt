/*
 * Carries a user's link flags, alias ID, birthday, auth phone, contract attribute lists and
 * address fields, and serializes them under their property names.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

/**
 * No property has a default, so by default each key must be present when decoding; only the
 * nullable ones also accept null.
 */
@Serializable
data class UserInfoResponse(
    val isBbcLink: Int,
    val isAuIdLink: Int,
    val isMvnoLink: Int,
    val uqLinkStatus: Int,
    val aliasAuId: String,
    val aliasAuIdType: Int,
    val customerBirthday: String,
    val customerSex: Int?,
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
