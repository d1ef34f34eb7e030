/*
 * Turns a DailyContents.TotalNavi record into a home daily card keyed by the id that buildItems
 * passes in. The title defaults to empty, and apiAccess and url are read directly. Both the image
 * and the icon become an ImageUrl only when the light and dark values are both present, and are
 * otherwise null.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.core.model.ImageUrl

/** トータルナビ。 */
internal class NaviRouteItem(
    override val id: String,
    totalNavi: DailyContents.TotalNavi,
) : HomeDailyContentsItem {
    override val title = totalNavi.title.orEmpty()

    val imageUrl = totalNavi.lightIcon?.let { light ->
        totalNavi.darkIcon?.let { dark ->
            ImageUrl(light = light, dark = dark)
        }
    }

    val apiAccess = totalNavi.isApiAccess

    val iconImageUrl = totalNavi.iconImgUrlLight?.let { light ->
        totalNavi.iconImgUrlDark?.let { dark ->
            ImageUrl(light = light, dark = dark)
        }
    }

    val url = totalNavi.url
}
