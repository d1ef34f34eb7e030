/*
 * Wraps a nullable list of per-device filter usage records in which every field is nullable, and
 * answers whether OS privilege information is present.
 */
package com.lanretix.smartpass.core.model

data class AnshinBothersomeFilterUsage(
    val usageList: ArrayList<Usage>?
) {
    /**
     * Only the first record is checked. A null or empty list, a null field or any value other than
     * the string "1" gives false.
     */
    fun hasOsPrivilegesInformation(): Boolean {
        return usageList?.firstOrNull()?.osPrivilegesInformation == "1"
    }

    data class Usage(
        val deviceId: String?,
        val osType: Int?,
        val applicationVersion: String?,
        val registeredDeviceName: String?,
        val registeredDeviceId: String?,
        val numericSpareColumn: Int?,
        val stringSpareColumn: String?,
        val listSpareColumn: String?,
        val osPrivilegesInformation: String?,
        val hasJunkMessageBlockSettings: Boolean?,
        val hasNuisanceCallRegistrationSettings: Boolean?,
        val blockedJunkMessageCount: Int?,
        val blockedNuisanceCallCount: Int?,
        val sortedNuisanceSmsCount: Int?,
        val foregroundLastEventDatetime: String?,
        val backgroundLastEventDatetime: String?,
        val createdDatetime: String?,
        val updatedDatetime: String?
    )
}
