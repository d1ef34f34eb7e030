/*
 * Converts entertainment settings into the model, turning each frame into a FrameSetting with a
 * category, stripe color, optional title and optional shelf id, and keeping the order of the
 * frames.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.EntertainmentSettingsResponse
import com.lanretix.smartpass.core.model.EntertainmentCategory
import com.lanretix.smartpass.core.model.EntertainmentSettings
import com.lanretix.smartpass.core.model.EntertainmentShelfId
import com.lanretix.smartpass.core.model.HomeTitleSettings

object EntertainmentSettingsMapper : (EntertainmentSettingsResponse) -> EntertainmentSettings {

    /**
     * musicPointCampaignId is copied unchanged.
     */
    override fun invoke(
        entertainmentSettings: EntertainmentSettingsResponse
    ): EntertainmentSettings {
        // The title is built first because the magazine branch below checks its text.
        return EntertainmentSettings(
            frames = entertainmentSettings.frames.mapNotNullTo(ArrayList()) { frame ->
                val title = frame.title?.let { title ->
                    HomeTitleSettings.TitleData(
                        iconImageUrl = title.iconImageUrl.toImageUrl(),
                        text = title.text,
                        linkUrl = title.linkUrl
                    )
                }
                // For example, frame "magazine" with title text containing 映画 becomes Movie, while
                // a magazine frame with no title becomes Magazine, because its null text is read
                // as empty.
                val category = when (frame.frame) {
                    "special"      -> EntertainmentCategory.Special
                    "magazine"     -> if (title?.text.orEmpty().contains("映画")) {
                                        EntertainmentCategory.Movie
                                      } else {
                                        EntertainmentCategory.Magazine
                                      }
                    "live"         -> EntertainmentCategory.Live
                    "music"        -> EntertainmentCategory.Music
                    "video"        -> EntertainmentCategory.Video
                    else -> {
                        // 未知の値はフレームごと除外
                        return@mapNotNullTo null
                    }
                }
                // A missing limitedShelfId gives a null shelf id; a present one goes through toInt
                // before it is wrapped in EntertainmentShelfId.
                EntertainmentSettings.FrameSetting(
                    frame = category,
                    card = HomeTitleSettings.CardData(
                        frame.card.stripeColor.toColorCode()
                    ),
                    title = title,
                    limitedShelfId = frame.limitedShelfId?.toInt()?.let { EntertainmentShelfId(it) }
                )
            },
            musicPointCampaignId = entertainmentSettings.musicPointCampaignId
        )
    }
}
