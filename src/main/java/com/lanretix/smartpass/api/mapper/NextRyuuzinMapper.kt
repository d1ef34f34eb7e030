/*
 * Converts an ad-list response into NextRyuuzinData, keeping only list items that carry a native
 * payload. For each kept item, the native fields are copied into domain types, along with the
 * impression URL and click target from its tracking block. The object also works as a two-argument
 * function whose invoke delegates to toNextRyuuzinData.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.NextRyuuzinResponse
import com.lanretix.smartpass.core.model.NextRyuuzinData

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
        list = response.list.mapNotNull { item ->
            if (item.native != null) {
                (item.native ?: throw SmartpassApiException.InvalidResponse(
                    IllegalStateException("native was null"), statusCode = params
                )).let {
                    // Native content and tracking come from the same list item, so each AdItem
                    // pairs an ad with its own impression URL and click rd value.
                    NextRyuuzinData.AdItem(
                        native = NextRyuuzinData.AdItem.Native(
                            id = it.id,
                            originId = it.originId,
                            title = it.title,
                            mainImageLink = it.mainImageLink,
                            description = it.description,
                            alt = it.alt,
                            param1 = it.param1,
                            param2 = it.param2,
                            param3 = it.param3,
                        ),
                        tracking = NextRyuuzinData.AdItem.Tracking(
                            imp = NextRyuuzinData.AdItem.Tracking.TrackingEvent(
                                url = item.tracking.imp.url
                            ),
                            click = NextRyuuzinData.AdItem.Tracking.ClickEvent(
                                rd = item.tracking.click.rd
                            )
                        )
                    )
                }
            } else {
                // Items without native content map to null and mapNotNull removes them, so the
                // output can be shorter: five items with two lacking native give three AdItems.
                null
            }
        },
    )

    override fun invoke(params: Int, response: NextRyuuzinResponse): NextRyuuzinData {
        return toNextRyuuzinData(params, response)
    }
}
