/*
 * Models walkthrough content for a new install and for a version update. Either part may be null,
 * and each holds an ordered list of pages.
 */
package com.lanretix.smartpass.core.model

import net.swiftzer.semver.SemVer

data class Walkthrough(
    val newInstall: NewInstall?,
    val versionUp: VersionUp?
) {
    enum class ImageType {
        IMAGE,
        LOTTIE,
    }

    data class NewInstall(
        val pages: ArrayList<Page>
    )

    data class VersionUp(
        val minVersion: SemVer,
        val pages: ArrayList<Page>
    )

    data class Page(
        val title: String,
        val description: String,
        val imageType: ImageType,
        val imageUrl: ImageUrl
    )
}
