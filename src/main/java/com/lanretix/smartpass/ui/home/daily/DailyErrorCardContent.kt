/*
 * Captures every argument of one DailyErrorCard call so that Compose can repeat the call with a
 * new Composer.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class DailyErrorCardContent(
    val isSelected: Boolean,
    val title: String,
    val subtitle: String?,
    val onToggleSelect: Int,
    val position: Boolean,
    val onClick: () -> Unit,
    val modifier: Modifier,
    val totalItemCount: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // totalItemCount fills the changed-flags slot after its lowest bit is set and it passes
        // through updateChangedFlags; defaults goes through unchanged.
        DailyErrorCard(
            isSelected,
            title,
            subtitle,
            onToggleSelect,
            position,
            onClick,
            modifier,
            p1,
            updateChangedFlags(totalItemCount or 1),
            defaults
        )
    }
}
