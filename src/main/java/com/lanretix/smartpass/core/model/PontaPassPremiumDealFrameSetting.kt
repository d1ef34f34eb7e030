/*
 * Optional version setting: a MinVersion plus a VersionUp with link and image; version may be
 * null.
 */
package com.lanretix.smartpass.core.model

data class PontaPassPremiumDealFrameSetting(
    val version: Version?
) {

    data class Version(
        val minVersion: MinVersion,
        val versionUp: VersionUp
    )

    data class VersionUp(
        val linkUrl: String,
        val imageUrl: ImageUrl
    )
}
