/*
 * Converts a RyuuzinResponse and its status code into RyuuzinData, keeping only results that carry
 * a native part. Each kept result is rebuilt field by field: its assets, impression trackers and
 * link, plus its order id and tracker impressions. Images that are not exactly 600x336 are dropped
 * from their asset. The object can be passed wherever a function from status code and response to
 * RyuuzinData is expected, because invoke forwards to toRyuuzinData.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.RyuuzinResponse
import com.lanretix.smartpass.core.model.RyuuzinData

internal object RyuuzinMapper : (Int, RyuuzinResponse) -> RyuuzinData {
    override fun invoke(statusCode: Int, response: RyuuzinResponse) = toRyuuzinData(statusCode, response)

    fun toRyuuzinData(statusCode: Int, response: RyuuzinResponse): RyuuzinData {
        // mapNotNull drops every result whose native is null, so three results with one null
        // native yield two, in their original order; an empty results list yields RyuuzinData with
        // no results.
        val processedResults = response.results
            .mapNotNull { result ->
                when (result.native) {
                    null -> null
                    else -> {
                        // If native is null at this point, an InvalidResponse is thrown carrying
                        // the statusCode that was passed in.
                        val native = (
                            result.native
                                ?: throw SmartpassApiException.InvalidResponse(
                                    cause = IllegalStateException("native was null"),
                                    statusCode = statusCode,
                                )
                            ).let { native ->
                            RyuuzinData.Result.Native(
                                assets = native.assets.mapTo(ArrayList()) { assets ->
                                    RyuuzinData.Result.Native.Asset(
                                        id = assets.id,
                                        title = assets.title?.let {
                                            RyuuzinData.Result.Native.Asset.Title(text = it.text)
                                        },
                                        // Only 600x336 images are accepted
                                        image = assets.image
                                            ?.takeIf { it.width == 600 && it.height == 336 }
                                            ?.let {
                                                // An image of 600x337 or 300x168 fails the size
                                                // check and becomes null, but its asset is still
                                                // kept with its id, title and data.
                                                RyuuzinData.Result.Native.Asset.Image(
                                                    url = it.url,
                                                    height = it.height,
                                                    width = it.width,
                                                )
                                            },
                                        data = assets.data?.let {
                                            RyuuzinData.Result.Native.Asset.Data(value = it.value)
                                        },
                                    )
                                },
                                impTrackers = native.impTrackers,
                                link = native.link.let {
                                    RyuuzinData.Result.Native.Link(
                                        url = it.url,
                                    )
                                },
                            )
                        }
                        // The order id is copied as is, and the trackers keep only their
                        // impressions.
                        RyuuzinData.Result(
                            orderId = result.orderId,
                            native = native,
                            trackers = result.trackers.let {
                                RyuuzinData.Result.Trackers(impressions = it.impressions)
                            },
                        )
                    }
                }
            }

        return RyuuzinData(
            results = processedResults,
        )
    }
}
