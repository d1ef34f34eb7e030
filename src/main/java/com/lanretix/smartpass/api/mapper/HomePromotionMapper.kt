/*
 * Keeps the promotion campaigns whose dates parse and whose image type is known, and returns them
 * in a new ArrayList together with the response's enable flag. A null campaign list gives an empty
 * result. A campaign that throws while being mapped is dropped on its own by runCatching.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.HomePromotionResponse
import com.lanretix.smartpass.core.model.HomePromotion
import com.lanretix.smartpass.core.model.ImageUrl
import java.text.SimpleDateFormat
import java.util.Locale

internal object HomePromotionMapper : (HomePromotionResponse) -> HomePromotion {

    override operator fun invoke(response: HomePromotionResponse): HomePromotion {
        return response.campaigns.orEmpty().mapNotNull { campaign ->
            runCatching {
                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)
                // Both dates must parse in the offset format. The parse results are discarded and
                // the original strings are stored.
                format.parse(campaign.startDate)
                format.parse(campaign.endDate)
                // Only the Lottie and Image values are recognised. Any other imageType returns
                // null from runCatching, so that campaign is left out.
                val type = when (campaign.imageType) {
                    HomePromotion.ImageType.Lottie.value -> HomePromotion.ImageType.Lottie
                    HomePromotion.ImageType.Image.value -> HomePromotion.ImageType.Image
                    else -> return@runCatching null
                }
                HomePromotion.Campaign(
                    id = campaign.id,
                    imageType = type,
                    startDate = campaign.startDate,
                    endDate = campaign.endDate,
                    url = campaign.url,
                    imageUrl = campaign.imageUrl.let {
                        ImageUrl(
                            light = it.light,
                            dark = it.dark
                        )
                    }
                )
            }.getOrNull()
        }.let { campaigns ->
            HomePromotion(
                campaigns = ArrayList(campaigns),
                enable = response.enable
            )
        }
    }
}
