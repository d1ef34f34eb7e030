/*
 * Lays out up to two recommendation items side by side at equal width, and reports a tap as the
 * item's content paired with its slot: 0 for left, 1 for right.
 */
package com.lanretix.smartpass.ui.home.recommend

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanretix.pass.launcher.http.smartpass.Content

import kotlin.collections.IndexedValue

@Composable
fun RecommendationPersonRow(
    leftContent: Content,
    rightContent: Content?,
    onClick: (IndexedValue<Content>) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The click index is this row's slot, fixed at 0 here, not a position in any wider list.
        RecommendItem(
            title = leftContent.title,
            brand = leftContent.brand,
            image = leftContent.image,
            onClick = { onClick(IndexedValue(0, leftContent)) },
            modifier = Modifier.weight(1f)
        )

        // Both slots weigh 1f, so on a 360dp-wide row each takes (360 − 32 padding − 10 gap) / 2 =
        // 159dp, with or without a right item.
        if (rightContent != null) {
            RecommendItem(
                title = rightContent.title,
                brand = rightContent.brand,
                image = rightContent.image,
                onClick = { onClick(IndexedValue(1, rightContent)) },
                modifier = Modifier.weight(1f)
            )
        } else {
            // Keeps the single item at half width when there is no right item
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
