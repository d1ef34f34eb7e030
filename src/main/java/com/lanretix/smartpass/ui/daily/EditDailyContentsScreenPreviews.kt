/*
 * Preview lambdas for the full edit screen and its parts. scaffoldLambda hands screenContentLambda
 * to maxWidthScaffold, and that lambda renders EditDailyContents from the preview data. The
 * grid-item lambdas draw the grid and list area headers and an 8 dp divider. Three lambdas each
 * draw a 14 dp badge image.
 */
package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.ui.component.horizontalDivider
import com.lanretix.smartpass.ui.component.maxWidthScaffold

object EditDailyContentsScreenPreviews {
    /**
     * The content receives the same contentsIds list for both of its first two arguments, then
     * items, notes, card types and four no-op callbacks, three of which ignore their
     * DailyContentsId.
     */
    val scaffoldLambda: @Composable () -> Unit = {
        maxWidthScaffold(
            content = screenContentLambda
        )
    }

    // The scaffold's inner padding is not applied to the preview content.
    val screenContentLambda: @Composable (PaddingValues) -> Unit = {
        EditDailyContents(
            EditDailyContentsPreviewData.contentsIds,
            EditDailyContentsPreviewData.contentsIds,
            EditDailyContentsPreviewData.items,
            EditDailyContentsPreviewData.notes,
            EditDailyContentsPreviewData.cardTypesByContentsId,
            { _: DailyContentsId -> },
            {},
            { _: DailyContentsId -> },
            { _: DailyContentsId -> },
        )
    }

    val screenFirstItemLambda: @Composable LazyGridItemScope.() -> Unit = { GridAreaHeader() }

    val screenDividerLambda: @Composable LazyGridItemScope.() -> Unit = {
        horizontalDivider(
            thickness = 8.dp,
            color = colorResource(R.color.background_daily_content_bottom),
        )
    }

    val screenSecondItemLambda: @Composable LazyGridItemScope.() -> Unit = { ListAreaHeader() }

    /**
     * The String argument is unused, and with a null content description the badge adds no
     * accessibility label; the add and delete badges below work the same way.
     */
    val addedBadgeLambda: @Composable (String) -> Unit = {
        Image(
            painterResource(R.drawable.daily_content_added_badge),
            null,
            Modifier.size(14.dp),
        )
    }

    val addBadgeLambda: @Composable (String) -> Unit = {
        Image(
            painterResource(R.drawable.daily_content_add_badge),
            null,
            Modifier.size(14.dp),
        )
    }

    val deleteBadgeLambda: @Composable (String) -> Unit = {
        Image(
            painterResource(R.drawable.daily_content_delete_badge),
            null,
            Modifier.size(14.dp),
        )
    }
}
