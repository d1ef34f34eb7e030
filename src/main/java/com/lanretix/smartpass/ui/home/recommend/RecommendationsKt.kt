/*
 * Renders one home-screen frame of recommendations as a titled, horizontally scrolling shelf. The
 * frame supplies the card and an optional title area to HomeFrameScaffold, whose content slot
 * holds a HomeShelfLazyRow of person items. Each item becomes a column of up to two content cards.
 * Each card gets a flat index that goes to both the click and impression callbacks, so callers can
 * tell contents apart across the whole row.
 */
package com.lanretix.smartpass.ui.home.recommend

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.pass.launcher.osusume.RecommendationPersonItem
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.HomeFrameScaffold
import com.lanretix.smartpass.ui.home.HomeShelfLazyRow

/**
 * Both impression callbacks are optional. When one is null, its reports are skipped, while clicks
 * still reach onClickTitle and onClickContent.
 */
@Composable
fun Recommendations(
    frame: HomeTitleSettings.FrameData,
    items: List<RecommendationPersonItem>,
    onClickTitle: (HomeTitleSettings.FrameData, String) -> Unit,
    onClickContent: (IndexedValue<Content>) -> Unit,
    loadUniqueKey: String,
    state: ScrollableState?,
    onImpressionFrame: ((HomeTitleSettings.FrameData) -> Unit)?,
    onImpressionContent: ((HomeTitleSettings.FrameData, IndexedValue<Content>) -> Unit)?
) {
    val card = frame.card
    // Title and subtitle are both null when the frame has no title area.
    val title = frame.titleArea?.title
    val subTitle = frame.titleArea?.subTitle

    HomeFrameScaffold(card = card,
        title = title,
        onTitleTextClick = { onClickTitle(frame, it) },
        subTitle = subTitle,
        listState = state,
        onTitleClick = { onImpressionFrame?.invoke(frame) }) {
        HomeShelfLazyRow(
            contents = items,
            key = { index, _ -> index },
            listKey = "recommendations",
            keySuffix = "recommendations_$loadUniqueKey",
            contentPadding = it,
        ) { lazyListState, (index, item) ->
            Column(
                modifier = Modifier.width(160.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // listOfNotNull drops a missing half, so i counts only the contents that are
                // present. For example, an item at index 3 with no top content puts its bottom
                // content at position 6, not 7.
                listOfNotNull(item.topContent, item.bottomContent).forEachIndexed { i, content ->
                    // Each person item holds up to two contents, so the flat position is index * 2 + i
                    val indexedValue = IndexedValue(index * 2 + i, content)
                    RecommendationCard(
                        content.title,
                        content.brand,
                        content.image,
                        onClick = { onClickContent(indexedValue) },
                        modifier = Modifier.impressionModifier(
                            indexedValue,
                            { onImpressionContent?.invoke(frame, indexedValue) },
                            state,
                            lazyListState
                        ),
                    )
                }
            }
        }
    }
}
