/*
 * Draws a full-width settings row with a weighted content slot on the left, then a trailing slot
 * and a fixed right-arrow icon on the right. SettingListItem fills the scaffold with a body-styled
 * title and, when a subtitle is given, a secondary-colored subtitle placed before the arrow. The
 * scaffold itself accepts any composables for both slots.
 */
package com.lanretix.smartpass.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.painterIcon

@Composable
fun SettingListItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
) {
    // A null subtitle leaves the trailing slot empty, so only the arrow shows at the right edge.
    SettingListItemScaffold(
        modifier = modifier,
        trailing = {
            if (subtitle != null) {
                SmartpassText(
                    subtitle,
                    style = SmartpassTheme.typography.body,
                    color = SmartpassTheme.color.text.secondary,
                )
            }
        },
        content = {
            SmartpassText(
                title,
                style = SmartpassTheme.typography.body,
            )
        }
    )
}

@Composable
fun SettingListItemScaffold(
    modifier: Modifier,
    trailing: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // The caller's modifier is applied first, and the 56dp minimum height comes before the
    // padding, so the padding sits inside that minimum rather than adding to it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the content all the width left over after the trailing group, so a long
        // title narrows instead of pushing the arrow off the row.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }

        // Trailing content followed by the chevron icon
        Row(verticalAlignment = Alignment.CenterVertically) {
            trailing()

            // The null description marks the arrow as decorative for accessibility.
            painterIcon(
                painterResource(id = R.drawable.icon_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = SmartpassTheme.color.content.basicPrimary,
            )
        }
    }
}
