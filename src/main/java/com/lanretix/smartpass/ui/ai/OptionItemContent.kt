/*
 * Draws an option's content inside a Box as a row holding an optional 20 dp icon and a label. The
 * two are spaced 4 dp apart and centred vertically. The highlighted flag decides which theme
 * content colour both of them use.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.component.SmartpassText

internal class OptionItemContent(
    val label: String,
    val showIcon: Boolean,
    val highlighted: Boolean
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(scope: BoxScope) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When showIcon is false the icon is left out entirely, so the row holds only the
            // label and no 4 dp gap appears before it.
            if (showIcon) {
                painterIcon(
                    painter = painterResource(R.drawable.ic_ai_input),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (highlighted) SmartpassTheme.colors.content.primary else SmartpassTheme.colors.content.secondary
                )
            }
            // Set in the theme's label style. Highlighted true gives the primary content colour
            // and false gives secondary, the same choice made for the icon tint above, so icon and
            // text never differ in colour.
            SmartpassText(
                text = label,
                color = if (highlighted) SmartpassTheme.colors.content.primary else SmartpassTheme.colors.content.secondary,
                style = SmartpassTheme.typography.label
            )
        }
    }
}
