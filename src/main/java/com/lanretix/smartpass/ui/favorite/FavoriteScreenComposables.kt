/*
 * Supplies fixed lazy-list items for the favorite screen: a 50-high spacer, four section headers
 * and the label behind a swipe-delete row. Each header stacks an 8-high spacer over a section
 * title padded 16.dp on every side. The headers differ only in their string resource.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Text
import com.lanretix.smartpass.ui.component.VerticalSpacer

internal object FavoriteScreenComposables {
    val spacerItem: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(height = 50, modifier = Modifier)
    }
    /**
     * Header for the live section. The music, shopping and video headers below repeat this layout
     * with their own titles.
     */
    val liveSubTitleItem: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(height = 8, modifier = Modifier)
        SectionTitle(modifier = Modifier.padding(16.dp), title = stringResource(id = R.string.favorite_sub_title_live))
    }

    val musicSubTitleItem: @Composable LazyItemScope.() -> Unit =
        {
            VerticalSpacer(height = 8, modifier = Modifier)
            SectionTitle(modifier = Modifier.padding(16.dp), title = stringResource(id = R.string.favorite_sub_title_music))
        }
    val shoppingSubTitleItem: @Composable LazyItemScope.() -> Unit = {
        VerticalSpacer(height = 8, modifier = Modifier)
        SectionTitle(modifier = Modifier.padding(16.dp), title = stringResource(id = R.string.favorite_sub_title_shopping))
    }
    val videoSubTitleItem: @Composable LazyItemScope.() -> Unit =
        {
            VerticalSpacer(height = 8, modifier = Modifier)
            SectionTitle(modifier = Modifier.padding(16.dp), title = stringResource(id = R.string.favorite_sub_title_video))
        }

    /**
     * The modifier order matters. fillMaxSize followed by background colors the whole row area.
     * wrapContentSize then shrinks the text to its own size, pinned at the center-end. The padding
     * after it adds 16.dp around the text inside that spot. Center alignment therefore acts only
     * within the text's own width, so the label sits at the end edge.
     */
    val swipeDeleteLabelContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.favorite_coupon_delete),
            color = SmartpassTheme.color.text().primary,
            textAlign = TextAlign.Companion.Center, style = SmartpassTheme.typography.bodyM,
            modifier = Modifier
                .fillMaxSize()
                .background(SmartpassTheme.color.surface().background)
                .wrapContentSize(Alignment.CenterEnd)
                .padding(16.dp)
        )
    }
}
