/*
 * Renders a limited notice as a rounded single-line banner whose colors and trailing icon switch
 * on isExpand. The outer wrapper adds a transparent padded surface. The middle layer binds the
 * notice into click and impression callbacks, and the inner layer only draws from plain lambdas.
 * Row taps and the collapsed icon both reach onItemClick, and the expanded icon reaches
 * onCloseClick. onDetailClick is used only as the impression callback.
 */
package com.lanretix.smartpass.ui.home.limitednotice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.component.iconButton
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surfaceNoClick

@Composable
fun LimitedNoticeContent(
    text: String,
    isExpand: Boolean,
    onExpandClick: () -> Unit,
    onCloseClick: () -> Unit,
    modifier : Modifier
) {
    // When expanded, the banner uses the caution surface with fixed white text and border. When
    // collapsed, it uses the primary background, with the primary content color for both text and
    // border.
    val textColor = if (isExpand) {
        SmartpassTheme.colors.content.basicWhiteFixed
    } else {
        SmartpassTheme.colors.content.basicPrimary
    }
    val backgroundColor = if (isExpand) {
        SmartpassTheme.colors.surface.statusCautionPrimary
    } else {
        SmartpassTheme.colors.background.primary
    }
    val borderColor = if (isExpand) {
        SmartpassTheme.colors.content.basicWhiteFixed
    } else {
        SmartpassTheme.colors.content.basicPrimary
    }

    // The caller's modifier comes first, so its click and impression handling cover the whole row,
    // including background and border. The row is at least 48dp high.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .background(backgroundColor, RoundedCornerShape(8.dp))
            .border(1.dp, borderColor, RoundedCornerShape(8.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title whatever width the icon leaves, so a long title is cut to one
        // line with an ellipsis instead of pushing the icon out.
        SmartpassText(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            color = textColor,
            textStyle = SmartpassTheme.typography.title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // When expanded, the row shows the close icon with a spoken label and calls onCloseClick.
        // When collapsed, it shows the wrap icon with no description and calls onExpandClick.
        val icon :Int
        val onlcick :() -> Unit
        val description :String?
        if (isExpand) {
            icon = R.drawable.home_notice_x
            onlcick = onCloseClick
            description = "閉じる"
        } else {
            icon = R.drawable.home_notice_wrap
            onlcick = onExpandClick
            description = null
        }
        iconButton(onClick = onlcick) {
            painterIcon(
                painter = painterResource(icon),
                contentDescription = description,
                modifier = Modifier.padding(10.dp),
                tint = Color.Unspecified,
            )
        }
    }
}

@Composable
fun LimitedNoticeItem(
    item: LimitedNotice,
    isExpand: Boolean,
    onCloseClick: (item: LimitedNotice) -> Unit = {},
    onItemClick: (item: LimitedNotice) -> Unit = {},
    pager: ScrollableState? = null,
    onDetailClick: (item: LimitedNotice) -> Unit = {},
) {
    // Row taps go through ClickThrottle inside the sound-playing clickable. The impression
    // modifier is keyed by the notice, reports to onDetailClick and receives pager as its
    // scrollable state.
    val modifier = Modifier
        .clickableWithSound(onClick = {
            ClickThrottle.throttleClick { onItemClick(item) }
        })
        .impressionModifier(
            key = item,
            onImpression = onDetailClick,
            scrollableState = pager
        )
    // Both icon actions are LimitedNoticeAction instances, so icon taps are throttled like row
    // taps. The expand icon calls the same onItemClick as the row.
    LimitedNoticeContent(
        text = item.title,
        isExpand = isExpand,
        onExpandClick = LimitedNoticeAction(onItemClick, item),
        onCloseClick = LimitedNoticeAction(onCloseClick, item),
        modifier = modifier // modifierを明示的に渡す
    )
}

/**
 * Unlike LimitedNoticeItem, every callback and pager must be passed here. The given modifier
 * applies to the outer surface, not to the row.
 */
@Composable
fun LimitedNoticeItems(
    modifier : Modifier,
    limitedNotice: LimitedNotice,
    isExpand: Boolean,
    onItemClick: (item: LimitedNotice) -> Unit,
    onCloseClick: (item: LimitedNotice) -> Unit,
    pager: ScrollableState?,
    onDetailClick: (item: LimitedNotice) -> Unit
) {
    // 外側
    surfaceNoClick(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        backgroundColor = Color.Transparent
    ) {
        LimitedNoticeItem(
            item = limitedNotice,
            isExpand = isExpand,
            onCloseClick = onCloseClick,
            onItemClick = onItemClick,
            pager = pager,
            onDetailClick = onDetailClick
        )
    }
}
