/*
 * Models one member record decoded by kotlinx.serialization; memberStatus is required, and all
 * other fields are nullable strings.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

/**
 * The generated serializer maps JSON keys to these exact property names.
 */
@Serializable
data class MemberResponse(
    val memberStatus: Int,
    val memberEntryRoot: String?,
    val memberContractDate: String?,
    val memberCancelDate: String?,
    val freeTrialStartDate: String?,
    val freeTrialEndDate: String?,
    val firstAccountDay: String?,
    val downgradeReservationDate: String?,
    val referrerId: String?,
    val posShopCode: String?,
)
