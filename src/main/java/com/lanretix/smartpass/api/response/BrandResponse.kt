/*
 * Holds a brand decoded from JSON by kotlinx.serialization, with its nested AuWallet list;
 * SerialName maps snake_case keys to camelCase properties.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if link_url or au_wallet is absent or null, since neither is nullable nor has a
 * default.
 */
@Serializable
data class BrandResponse(
    val id: Int,
    val title: String?,
    @SerialName("logo_img_url") val logoImgUrl: String?,
    val description: String?,
    @SerialName("link_url") val linkUrl: String,
    val status: String?,
    @SerialName("au_wallet") val auWallet: List<AuWallet>
) {

    /**
     * Every field here except id is nullable, and public_started and public_ended stay unparsed
     * strings.
     */
    @Serializable
    data class AuWallet(
        val id: Int,
        val title: String?,
        val type: String?,
        @SerialName("link_url") val linkUrl: String?,
        val status: String?,
        @SerialName("public_started") val publicStarted: String?,
        @SerialName("public_ended") val publicEnded: String?
    )
}
