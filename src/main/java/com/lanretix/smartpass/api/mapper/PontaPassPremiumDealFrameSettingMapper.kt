/*
 * Converts the premium deal frame setting response into its domain model, wrapping the minimum
 * version and mapping the version-up image through toImageUrl.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.PontaPassPremiumDealFrameSettingResponse
import com.lanretix.smartpass.core.model.MinVersion
import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting

/**
 * [PontaPassPremiumDealFrameSettingResponse] を [PontaPassPremiumDealFrameSetting] に変換するMapper
 */
internal object PontaPassPremiumDealFrameSettingMapper : (PontaPassPremiumDealFrameSettingResponse) -> PontaPassPremiumDealFrameSetting {
  override fun invoke(response: PontaPassPremiumDealFrameSettingResponse): PontaPassPremiumDealFrameSetting {
    return response.toFrameSetting()
  }

  /**
   * A null version in the response maps to a null version, while a present version must always
   * carry versionUp.
   */
  private fun PontaPassPremiumDealFrameSettingResponse.toFrameSetting(): PontaPassPremiumDealFrameSetting {
    return PontaPassPremiumDealFrameSetting(
      version = version?.let {
        PontaPassPremiumDealFrameSetting.Version(
          minVersion = MinVersion(it.minVersion),
          versionUp = it.versionUp.let { up ->
            PontaPassPremiumDealFrameSetting.VersionUp(
              imageUrl = up.imageUrl.toImageUrl(),
              linkUrl = up.linkUrl,
            )
          },
        )
      },
    )
  }
}
