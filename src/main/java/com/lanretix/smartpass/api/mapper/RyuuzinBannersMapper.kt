/*
 * Turns a RyuuzinBannersResponse into RyuuzinBannersData, keeping only results that have a native
 * ad and copying each one's order id, assets, impression trackers, link url and tracker
 * impressions. Assets are always kept, but a missing title or data becomes null, and so does an
 * image that is not exactly 600 by 336.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.RyuuzinBannersResponse
import com.lanretix.smartpass.core.model.RyuuzinBannersData

internal object RyuuzinBannersMapper: (RyuuzinBannersResponse) -> RyuuzinBannersData {

    override operator fun invoke(response: RyuuzinBannersResponse): RyuuzinBannersData {
        return RyuuzinBannersData(
            results = response.results.mapNotNull { src ->
                if (src.native == null) return@mapNotNull null
                val nativeAd = src.native
                    ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("native was null"))
                RyuuzinBannersData.Result(
                    orderId = src.orderId,
                    native = RyuuzinBannersData.Result.Native(
                        assets = nativeAd.assets.map { asset ->
                            RyuuzinBannersData.Result.Native.Asset(
                                id = asset.id,
                                title = asset.title?.let {
                                    RyuuzinBannersData.Result.Native.Asset.Title(
                                        text = it.text,
                                    )
                                },
                                image = asset.image
                                    ?.takeIf { it.width == 600 && it.height == 336 }
                                    ?.let {
                                        // This is reached only for an exact 600x336 image. A
                                        // 600x337 or 1200x672 image gives image = null, while the
                                        // asset's id, title and data are still mapped.
                                        RyuuzinBannersData.Result.Native.Asset.Image(
                                            url = it.url,
                                            height = it.height,
                                            width = it.width,
                                        )
                                    },
                                data = asset.data?.let {
                                    RyuuzinBannersData.Result.Native.Asset.Data(
                                        value = it.value,
                                    )
                                },
                            )
                        },
                        impTrackers = nativeAd.impTrackers,
                        link = nativeAd.link.let {
                            // link is not null-checked here, and only its url is carried over.
                            RyuuzinBannersData.Result.Native.Link(
                                url = it.url,
                            )
                        },
                    ),
                    trackers = RyuuzinBannersData.Result.Trackers(
                        impressions = src.trackers.impressions,
                    )
                )
            },
        )
    }
}
