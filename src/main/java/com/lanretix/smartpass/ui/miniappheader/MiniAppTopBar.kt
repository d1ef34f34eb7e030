/*
 * Draws the bar shown above a mini app in one of two layouts. The first is a full bar with a back
 * tile, a centred title, and reload and close tiles. The second is only a right-aligned pair of
 * reload and close tiles. MiniAppTopBar picks the layout from the MiniAppHeaderData variant. It
 * takes colours from the variant when the variant carries them, and otherwise uses the theme
 * defaults of the chosen layout. The three click callbacks pass through unchanged. Both layouts
 * build their buttons from MiniAppTopBarIcon, and both add the top inset of the system bars as
 * padding so they start below the status bar.
 */
package com.lanretix.smartpass.ui.miniappheader

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * Builds one tile that is 48dp wide and as tall as its parent allows. When visible is false, the
 * tile keeps its size and background but draws no image and ignores clicks, so the tiles next to
 * it do not shift.
 */
@Composable
internal fun MiniAppTopBarIcon(
    visible: Boolean = true,
    contentColor: Color,
    backgroundColor: Color,
    iconRes: Int,
    contentDescription: String?,
    onClick: () -> Unit,
) {
    // Clipping comes before background, so the background colour is painted with the 8dp rounded
    // corners.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .width(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            // Only a visible icon reacts to clicks
            .then(if (visible) Modifier.clickableWithSound(onClick = { onClick() }) else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // The whole image, including its content description, is skipped while hidden.
        if (visible) {
            // The drawable is tinted with contentColor, so only its shape comes from the resource.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = contentDescription,
                colorFilter = ColorFilter.tint(contentColor)
            )
        }
    }
}

/**
 * Only the back tile depends on visible; the reload and close tiles are always shown.
 */
@Composable
internal fun MiniAppTopBarWithTitle(
    visible: Boolean?,
    contentColor: Color = SmartpassTheme.contentColors.basicPrimary,
    backgroundColor: Color = SmartpassTheme.backgroundColors().background,
    title: String?,
    onClickBack: () -> Unit,
    onClickReload: () -> Unit,
    onClickClose: () -> Unit,
) {
    // A null visible is treated like false, which leaves an empty 48dp slot where the back tile
    // would be.
    val visibleBack = visible ?: false
    // The background is applied before the inset padding, so the status-bar area is painted too.
    // The height limits only the content under the padding. For example, a 24dp inset gives a 72dp
    // bar that is fully coloured.
    Box(
        modifier = Modifier
            .background(backgroundColor)
            .padding(top = WindowInsets.systemBars.asPaddingValues().calculateTopPadding())
            .height(48.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            MiniAppTopBarIcon(
                visible = visibleBack,
                contentColor = contentColor,
                backgroundColor = backgroundColor,
                iconRes = R.drawable.icon_miniapp_back,
                contentDescription = stringResource(id = R.string.back),
                onClick = onClickBack,
            )

            // weight(1f) gives the title all the width left after the three tiles. The left side
            // holds one 48dp tile and the right side holds two, so the title is centred in that
            // middle space and sits 24dp left of the screen centre. A long title is cut to one
            // line ending in an ellipsis.
            SmartpassText(
                text = title.orEmpty(),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                color = contentColor,
                maxLines = 1,
                style = SmartpassTheme.typography.title,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
            )

            // No content description is set, so accessibility services get no label for the reload
            // or close tiles.
            MiniAppTopBarIcon(
                contentColor = contentColor,
                backgroundColor = backgroundColor,
                iconRes = R.drawable.icon_miniapp_reload,
                contentDescription = null,
                onClick = onClickReload,
            )

            MiniAppTopBarIcon(
                contentColor = contentColor,
                backgroundColor = backgroundColor,
                iconRes = R.drawable.icon_miniapp_close,
                contentDescription = null,
                onClick = onClickClose,
            )
        }
    }
}

@Composable
internal fun MiniAppTopBarActions(
    contentColor: Color = SmartpassTheme.contentColors.basicPrimary,
    backgroundColor: Color = SmartpassTheme.backgroundColors().background,
    onClickReload: () -> Unit,
    onClickClose: () -> Unit,
) {
    // The outer Box has no background, so only the tiles are painted over the content behind them.
    Box(
        modifier = Modifier
            .padding(top = WindowInsets.systemBars.asPaddingValues().calculateTopPadding())
            .fillMaxWidth()
            .height(52.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        // The Row gets at most 52dp of height. After the 4dp top padding, 48dp remains, so each
        // tile becomes 48dp square. The two tiles sit 4dp apart and 4dp from the right edge.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(top = 4.dp, end = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            MiniAppTopBarIcon(
                contentColor = contentColor,
                backgroundColor = backgroundColor,
                iconRes = R.drawable.icon_miniapp_reload,
                contentDescription = null,
                onClick = onClickReload,
            )

            MiniAppTopBarIcon(
                contentColor = contentColor,
                backgroundColor = backgroundColor,
                iconRes = R.drawable.icon_miniapp_close,
                contentDescription = null,
                onClick = onClickClose,
            )
        }
    }
}

/**
 * visible is forwarded only in the titled variants. The NoColor variants pass no colours, so the
 * default theme colours of the called layout apply.
 */
@SuppressLint("ResourceAsColor")
@Composable
fun MiniAppTopBar(
    visible: Boolean = false,
    data: MiniAppHeaderData,
    onClickBack: () -> Unit,
    onClickReload: () -> Unit,
    onClickClose: () -> Unit,
) {
    // Both header variants lead to the titled layout, and both no-header variants lead to the
    // icon-only layout.
    when (data) {
        is MiniAppHeaderData.HasHeader -> MiniAppTopBarWithTitle(
            visible = visible,
            contentColor = Color(data.textColor),
            backgroundColor = Color(data.backgroundColor),
            title = data.titleText,
            onClickBack = onClickBack,
            onClickReload = onClickReload,
            onClickClose = onClickClose
        )

        is MiniAppHeaderData.NoHeader -> MiniAppTopBarActions(
            contentColor = Color(data.textColor),
            backgroundColor = Color(data.backgroundColor),
            onClickReload = onClickReload,
            onClickClose = onClickClose
        )

        is MiniAppHeaderData.HasHeaderNoColor -> MiniAppTopBarWithTitle(
            visible = visible,
            title = data.titleText,
            onClickBack = onClickBack,
            onClickReload = onClickReload,
            onClickClose = onClickClose
        )

        is MiniAppHeaderData.NoHeaderNoColor -> MiniAppTopBarActions(
            onClickReload = onClickReload,
            onClickClose = onClickClose
        )
    }
}
