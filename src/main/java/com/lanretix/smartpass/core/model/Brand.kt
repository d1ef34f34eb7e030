/*
 * Describes a brand, with nullable display fields and a list of nested wallet entries. Each entry
 * has its own id, type, link, status and public period strings.
 */
package com.lanretix.smartpass.core.model

data class Brand(
    val id: Int,
    val title: String?,
    val logoImgUrl: String?,
    val description: String?,
    val linkUrl: String,
    val status: String?,
    val auWallet: ArrayList<AuWallet>,
) {
    /**
     * Entry type stored in the brand's auWallet list.
     */
    data class AuWallet(
        val id: Int,
        val title: String?,
        val type: String?,
        val linkUrl: String?,
        val status: String?,
        val publicStarted: String?,
        val publicEnded: String?,
    )
}
