/*
 * Builds a RotationBannerPosition from the response's bannerPosition alone, and can be passed as a
 * (RotationBannerPositionResponse) -> RotationBannerPosition function.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.RotationBannerPositionResponse
import com.lanretix.smartpass.core.model.RotationBannerPosition

/**
 * Passes bannerPosition through unchanged, with no checking here.
 */
internal object RotationBannerPositonMapper : (RotationBannerPositionResponse) -> RotationBannerPosition {
    override fun invoke(
        response: RotationBannerPositionResponse,
    ): RotationBannerPosition = RotationBannerPosition(
        bannerPosition = response.bannerPosition,
    )
}
