/*
 * Adapts a DailyContents.GachaInfo record into a home daily card, using the id passed in by
 * buildItems. The title falls back to empty.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.core.model.ImageUrl

/** ガチャ情報。 */
internal class GachaInfoItem(
    override val id: String,
    gachaInfo: DailyContents.GachaInfo,
) : HomeDailyContentsItem {
    override val title = gachaInfo.title.orEmpty()

    /**
     * Null unless gachaInfo has both a light and a dark icon.
     */
    val imageUrl = gachaInfo.lightIcon?.let { light ->
        gachaInfo.darkIcon?.let { dark ->
            ImageUrl(light = light, dark = dark)
        }
    }

    val url = gachaInfo.url
}
