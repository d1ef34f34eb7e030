/*
 * Builds the Walkthrough model from a WalkthroughResponse. The new-install and version-up sections
 * are each optional, map independently and share toWalkthroughPage for their pages. An unparsable
 * minVersion or an unknown imageType fails the whole conversion with
 * SmartpassApiException.InvalidResponse.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.WalkthroughResponse
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.Walkthrough
import net.swiftzer.semver.SemVer

object WalkthroughMapper :  (WalkthroughResponse) -> Walkthrough {
    override fun invoke(response: WalkthroughResponse): Walkthrough {
        return toWalkthrough(response)
    }

    fun toWalkthrough(response: WalkthroughResponse): Walkthrough {
        // mapTo(ArrayList()) keeps page order, and a null section stays null in the result instead
        // of becoming an empty list.
        val newInstall = response.newInstall?.let { newInstall ->
            Walkthrough.NewInstall(newInstall.pages.mapTo(ArrayList()) { page ->
                toWalkthroughPage(page)
            })
        }
        val versionUp = response.versionUp?.let { versionUp ->
            Walkthrough.VersionUp(
                minVersion = try {
                    // Only a NumberFormatException from SemVer.parse is rewrapped, with the raw
                    // string in the message; other exceptions propagate unchanged.
                    SemVer.parse(versionUp.minVersion)
                } catch (e: NumberFormatException) {
                    throw SmartpassApiException.InvalidResponse(
                        IllegalStateException("minVersion was ${versionUp.minVersion}", e)
                    )
                },
                pages = versionUp.pages.mapTo(ArrayList()) { page ->
                    toWalkthroughPage(page)
                }
            )
        }
        return Walkthrough(
            newInstall = newInstall,
            versionUp = versionUp
        )
    }

    /**
     * imageType is matched case-sensitively against exactly two strings, so a value such as
     * "Image" or "gif" throws instead of falling back to a default.
     */
    fun toWalkthroughPage(page: WalkthroughResponse.Page): Walkthrough.Page {
        return Walkthrough.Page(
            title = page.title,
            description = page.description,
            imageType = when (page.imageType) {
                "image" -> Walkthrough.ImageType.IMAGE
                "lottie" -> Walkthrough.ImageType.LOTTIE
                else -> throw SmartpassApiException.InvalidResponse(
                    IllegalStateException("imageType was ${page.imageType}")
                )
            },
            imageUrl = ImageUrl(page.imageUrl.light, page.imageUrl.dark)
        )
    }
}
