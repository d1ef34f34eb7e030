/*
 * Builds the home-title settings from a response in a single pass over its frames. Frames that are
 * disabled, or whose frame value matches no known frame type, are dropped. Each remaining frame
 * gets its card stripe color, plus title data and subtitle data when the response has them.
 * Surviving frames keep their response order and are wrapped into the settings object.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.HomeTitleResponse
import com.lanretix.smartpass.core.model.HomeTitleSettings

/**
 * 接收到的 [HomeTitleResponse] 轉換為 [HomeTitleSettings]。
 */
internal object HomeTitleMapper : Function1<HomeTitleResponse, HomeTitleSettings> {

    override fun invoke(response: HomeTitleResponse): HomeTitleSettings {

        // Returning null from the lambda drops that frame from the fresh ArrayList. For example,
        // three frames with the middle one disabled give a two-element list.
        return response.frames.mapNotNullTo(ArrayList<HomeTitleSettings.FrameDataInterface>()) { frameResponse ->

            // 篩除沒有啟用的框 / 不支援的框
            val frameType = HomeTitleSettings.FrameType.entries.find { it.value == frameResponse.frame }
            // The filter runs before any card or title conversion, so a skipped frame's color and
            // image strings are never converted. An absent title area stays null rather than
            // dropping the frame.
            if (!frameResponse.enable || frameType == null) return@mapNotNullTo null

            // 卡片框的資料
            val cardData = frameResponse.card.let { cardResponse ->
                HomeTitleSettings.CardData(
                    stripeColor = cardResponse.stripeColor.toColorCode()
                )
            }

            // 標題區塊的資料
            val titleAreaData = frameResponse.titleArea?.let { titleAreaResponse ->

                // 必要資料
                val titleData = titleAreaResponse.title.let { title ->
                    HomeTitleSettings.TitleData(
                        iconImageUrl = title.iconImageUrl.toImageUrl(),
                        text = title.text,
                        linkUrl = title.linkUrl
                    )
                }

                // 次要資料
                val subTitleData = titleAreaResponse.subTitle?.let { subTitle ->
                    HomeTitleSettings.SubTitleData(
                        imageUrl = subTitle.imageUrl?.toImageUrl(),
                        text = subTitle.text
                    )
                }

                // 組成 [HomeTitleSettings.TitleAreaData]
                HomeTitleSettings.TitleAreaData(title = titleData, subTitle = subTitleData)
            }

            // 組成 [HomeTitleSettings.FrameData]
            HomeTitleSettings.FrameData(frameType = frameType, card = cardData, titleArea = titleAreaData)
        }.let {

            // 組成 [HomeTitleSettings]
            HomeTitleSettings(frames = it)
        }
    }
}
