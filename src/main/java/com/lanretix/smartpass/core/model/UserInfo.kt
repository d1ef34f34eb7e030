/*
 * Groups a user's link flags, alias ID, birthday, auth phone number and contract attribute lists
 * into one data class with no behavior of its own.
 */
package com.lanretix.smartpass.core.model

/**
 * Link flags are Int, not Boolean, and both contract lists are mutable ArrayLists typed as Any.
 */
data class UserInfo(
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
