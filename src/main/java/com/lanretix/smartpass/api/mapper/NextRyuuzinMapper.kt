package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.NextRyuuzinResponse
import com.lanretix.smartpass.core.model.NextRyuuzinData

/**
 * params affects no mapped field. It is passed only into the InvalidResponse exception.
 */
object NextRyuuzinMapper : (Int, NextRyuuzinResponse) -> NextRyuuzinData {
    /**
     * APIのレスポンスデータをドメインモデルに変換します。
     * @param params パラメータ
     * @param response APIレスポンス
     * @return 変換されたドメインモデル
     */
    @JvmStatic
    fun toNextRyuuzinData(
        params: Int,
        response: NextRyuuzinResponse
    ): NextRyuuzinData = NextRyuuzinData(
        items = response.list.mapNotNull { item ->
            if (item.nativeAd != null) {
                (item.nativeAd ?: throw SmartpassApiException.InvalidResponse(
                    IllegalStateException("native was null"), null, null, params
                )).let {
                    // Fields are renamed on the way in: originId becomes originalId, mainImageLink
                    // becomes imageUrl, and param1, param2 and param3 become resourceId, trackId
                    // and deepLink. The impression and click URLs are read from item.tracking
                    // without null checks.
                    NextRyuuzinData.AdItem(
                        native = NextRyuuzinData.AdItem.Native(
                            id = it.id,
                            originalId = it.originId,
                            title = it.title,
                            imageUrl = it.mainImageLink,
                            content = it.description,
                            alt = it.alt,
                            resourceId = it.param1,
                            trackId = it.param2,
                            deepLink = it.param3,
                        ),
                        tracking = NextRyuuzinData.AdItem.Tracking(
                            impression = NextRyuuzinData.AdItem.Tracking.TrackingEvent(
                                trackUrl = item.tracking.imp.url
                            ),
                            click = NextRyuuzinData.AdItem.Tracking.ClickEvent(
                                trackUrl = item.tracking.click.url
                            )
                        )
                    )
                }
            } else {
                // Entries without a nativeAd are dropped, so items may be shorter than
                // response.list or empty.
                null
            }
        },
    )

    override fun invoke(params: Int, response: NextRyuuzinResponse): NextRyuuzinData {
        return toNextRyuuzinData(params, response)
    }
}
