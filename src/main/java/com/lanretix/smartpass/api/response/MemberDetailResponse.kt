/*
 * Carries member account details decoded from JSON whose keys must match the property names
 * exactly, since nothing is renamed.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

/**
 * Only memberStatus is non-nullable; all dates stay raw strings and are not parsed into date types
 * here.
 */
@Serializable
data class MemberDetailResponse(
    val memberStatus: Int,
    val memberEntryRoot: String?,
    val memberContractDate: String?,
    val memberCancelDate: String?,
    val freeTrialStartDate: String?,
    val freeTrialEndDate: String?,
    val firstAccountDay: String?,
    val downgradeReservationDate: String?,
    val referrerId: String?,
    val posShopCode: String?
)
