/*
 * Holds one set of contract attributes as an immutable value, which is encoded and decoded by the
 * serializer that kotlinx.serialization generates for it.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

/**
 * No property has a default, so under default Json settings decoding needs every key; only
 * eSimType, contractBirthday, contractSex and userBirthday accept null.
 */
@Serializable
data class AuContractAttribute(
    val ezNumber: String,
    val subscribeCode: String,
    val mobilePhoneNumber: String,
    val ezMailAddress: String,
    val contractStatus: String,
    val mvnoIdentifier: String,
    val eSimType: Int?,
    val contractBirthday: String?,
    val contractSex: Int?,
    val contractType: Int,
    val paymentType: Int,
    val contractStartDay: String,
    val userBirthday: String?,
    val currentFeePlan: String,
    val dualSingleType: Int,
    val salesType: Int,
    val selectedAuFlag: Int,
)
