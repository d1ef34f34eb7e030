/*
 * Stacks up to two recommendation cards in a 160 dp column. The first card is always shown and the
 * second only when non-null. Each card's click passes back the Content it was built from.
 */
package com.lanretix.smartpass.ui.home.recommend

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanretix.pass.launcher.http.smartpass.Content

@Composable
fun RecommendationPersonColumn(
    topContent: Content,
    content: Content?,
    onClick: (Content) -> Unit
) {
    // The fixed width makes each card's image 160 × 90 dp. spacedBy adds 16 dp only between cards,
    // so a lone card gets no gap.
    Column(
        modifier = Modifier
            .width(160.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Top recommendation item
        RecommendItem(
            title = topContent.title,
            brand = topContent.brand,
            image = topContent.image,
            onClick = { onClick(topContent) }
        )

        // Second recommendation item, if available
        if (content != null) {
            RecommendItem(
                title = content.title,
                brand = content.brand,
                image = content.image,
                onClick = { onClick(content) }
            )
        }
    }
}
