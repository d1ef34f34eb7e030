/*
 * Holds one record of link, contract and customer fields, with generated equals, hashCode,
 * toString and copy.
 */
package com.lanretix.smartpass.core.model

/**
 * copy() is shallow, so both ArrayList fields stay shared and mutable; customerSex and the last
 * five properties may be null, and every other property must be given non-null.
 */
data class LineData(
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
    val auContractAttributeList: ArrayList<Any>,
    val bbcContractAttributeList: ArrayList<Any>,
    val customerZipCode: String?,
    val customerAddress: String?,
    val customerType: Int?,
    val creditMailMagazineSendFlag: Int?,
    val isPovoLink: Int?
)
