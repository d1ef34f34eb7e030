/*
 * Preview lambdas for single edit cards: an empty one, the first preview item drawn idle with a
 * no-op click, that item with isNew set to false, and the location-setting fixed card.
 */
package com.lanretix.smartpass.ui.daily

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object EditDailyContentsCardPreviews {
    val cardPreviewEmpty: @Composable () -> Unit = {}

    /**
     * Requires EditDailyContentsPreviewData.items to hold at least one entry, or items[0] throws
     * when the preview renders.
     */
    val cardPreviewWithItem: @Composable () -> Unit = {
        EditDailyContentItem(
            EditDailyContentsPreviewData.items[0],
            {},
            Modifier,
            DragState.Idle,
        )
    }

    val cardPreviewWithAddedItem: @Composable () -> Unit = {
        EditDailyContentItem(
            EditDailyContentsPreviewData.items[0].copy(isNew = false),
            {},
            Modifier,
            DragState.Idle,
        )
    }

    val cardPreviewLocationSetting: @Composable () -> Unit = { FixedCard(FixedCardType.LocationSetting, Modifier) }
}
