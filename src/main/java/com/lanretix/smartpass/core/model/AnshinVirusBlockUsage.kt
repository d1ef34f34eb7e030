/*
 * Models the per-device state of the security features as a nullable list of usage records, and
 * derives from it whether virus blocking counts as enabled. Only the first record in the list is
 * consulted, so later records never change the result.
 */
package com.lanretix.smartpass.core.model

/**
 * あんしんセキュリティアクティベーション機能数の状態
 *
 * @property usageList あんしんセキュリティアクティベーション機能数の状態
 */
data class AnshinVirusBlockUsage(
    val usageList: ArrayList<Usage>?
) {
    /**
     * Every field is nullable, and the Boolean switches are compared with == true below, so a null
     * switch counts as off.
     */
    data class Usage(
        val deviceId: String?,
        val osType: Int?,
        val applicationVersion: String?,
        val registeredDeviceName: String?,
        val registeredDeviceId: String?,
        val numericSpareColumn: Int?,
        val stringSpareColumn: String?,
        val listSpareColumn: String?,
        val osPermissionInformation: String?,
        val isTurnedOnAntiUnauthorizedApplication: Boolean?,
        val isTurnedOnAppPermissionCheck: Boolean?,
        val webThreatProtectionLevel: Int?,
        val isTurnedOnPaymentProtection: Boolean?,
        val isUnauthorizedApplicationScanResultOk: String?,
        val unauthorizedApplicationScanDatetime: String?,
        val blockedWebsiteCount: Int?,
        val webThreatProtectionScanDatetime: String?,
        val blockedPaymentCount: Int?,
        val paymentProtectionScanDatetime: String?,
        val foregroundLastEventDatetime: String?,
        val backgroundLastEventDatetime: String?,
        val createdDatetime: String?,
        val updatedDatetime: String?,
    )

    /**
     * Returns false when the list is null or empty; otherwise true if any of the three switches is
     * on or the web threat protection level is not 0, so level 2 with all switches off gives true
     * and level 0 with all switches off gives false.
     */
    fun isVirusBlockEnabled(): Boolean {
        return usageList
            ?.firstOrNull()
            ?.let { usage ->
                usage.isTurnedOnAntiUnauthorizedApplication == true ||
                        usage.isTurnedOnAppPermissionCheck == true ||
                        usage.isTurnedOnPaymentProtection == true ||
                        usage.webThreatProtectionLevel?.equals(0)?.not() ?: true
            } ?: false
    }
}
