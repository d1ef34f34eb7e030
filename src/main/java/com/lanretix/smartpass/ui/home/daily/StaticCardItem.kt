/*
 * Draws a fixed tile with title and subtitle through DailyContentImage inside HomeDailyLayout, the
 * same rendering NaviCardItem uses when textOnly is set.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

@Composable
fun StaticCardItem(
    title: String,
    subtitle: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    HomeDailyLayout(onClick = onClick, modifier = modifier) {
        // The title becomes the tile's content description. The lambda is remembered per title,
        // and mergeDescendants is false, so child semantics stay separate.
        val onClickAction: SemanticsPropertyReceiver.() -> Unit = remember(title) {
            {
                contentDescription = title
            }
        }
        DailyContentImage(
            modifier = Modifier.semantics(mergeDescendants = false, properties = onClickAction),
            title = title,
            contentUrl = subtitle,
        )
    }
}
