/*
 * Adapts a DailyContents.NaviInfo record into a home daily card, using the id supplied by
 * buildItems. The title falls back to empty, and apiAccess and url are copied as they are. Each
 * ImageUrl, for the main image and the icon, is non-null only when both its light and dark sources
 * are present.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.core.model.ImageUrl

/** ナビ情報。 */
internal class NaviInfoItem(
    override val id: String,
    naviInfo: DailyContents.NaviInfo,
) : HomeDailyContentsItem {
    override val title = naviInfo.title.orEmpty()

    val imageUrl = naviInfo.lightIcon?.let { light ->
        naviInfo.darkIcon?.let { dark ->
            ImageUrl(light = light, dark = dark)
        }
    }

    val apiAccess = naviInfo.isApiAccess

    val iconImageUrl = naviInfo.iconImgUrlLight?.let { light ->
        naviInfo.iconImgUrlDark?.let { dark ->
            ImageUrl(light = light, dark = dark)
        }
    }

    val url = naviInfo.url
}
