/*
 * Wraps one DailyContents.StaticCard entry as a home daily card, using the id given by buildItems.
 * The title defaults to empty and the url is copied. imageUrl is null unless both light and dark
 * icons exist.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.core.model.ImageUrl

/** Static Card。 */
internal class StaticCardItem(
    override val id: String,
    staticCard: DailyContents.StaticCard,
) : HomeDailyContentsItem {
    override val title: String = staticCard.title.orEmpty()

    val imageUrl: ImageUrl? = staticCard.lightIcon?.let { light ->
        staticCard.darkIcon?.let { dark ->
            ImageUrl(light = light, dark = dark)
        }
    }

    val url: String? = staticCard.url
}
