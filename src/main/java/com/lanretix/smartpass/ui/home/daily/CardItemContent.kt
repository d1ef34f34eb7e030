/*
 * Holds the arguments of one card call so that Compose can run it again with a new Composer. The
 * card it draws depends on variant: 0 draws AnshinErrorCard, 1 draws StaticCardItem, and any other
 * value draws WeatherForecastErrorItem.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/** Redraws one of the simple card items; [variant] selects which card is drawn. */
class CardItemContent(
    val title: String,
    val subtitle: String?,
    val onClick: () -> Unit,
    val modifier: Modifier,
    val changed: Int,
    val defaults: Int,
    val variant: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        when (variant) {
            // ORing 1 sets the lowest bit of the captured changed mask before updateChangedFlags
            // adjusts it, and all three branches pass that mask the same way.
            0 -> AnshinErrorCard(title, subtitle, onClick, modifier, p1, updateChangedFlags(changed or 1), defaults)
            1 -> StaticCardItem(title, subtitle, onClick, modifier, p1, updateChangedFlags(changed or 1), defaults)
            else -> WeatherForecastErrorItem(title, subtitle, onClick, modifier, p1, updateChangedFlags(changed or 1), defaults)
        }
    }
}
