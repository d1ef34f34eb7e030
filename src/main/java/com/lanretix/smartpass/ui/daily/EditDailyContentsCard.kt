/*
 * Draws fixed-size daily content cards for an editing screen with Jetpack Compose. EditDailyCard
 * does all the drawing: a 72x100 rounded surface with a one-line title and an icon, faded by an
 * alpha value, and covered by a half-transparent overlay when disabled. EditDailyContentItem feeds
 * an EditDailyContentsItem and its drag state into that card and adds a tappable delete badge.
 * FixedCard maps a FixedCardType to a title and a drawable and always draws at 0.25 alpha.
 */
package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import coil.compose.AsyncImage

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surface
import com.lanretix.smartpass.ui.component.surfaceNoClick

/**
 * Sized 72x100 to match the card surface, so the darkened area lines up with it; zIndex 10 lifts
 * it above the surface.
 */
@Composable
fun OutsideDisplayPeriodOverlay(shape: Shape) {
    Box(
        modifier = Modifier
            .size(72.dp, 100.dp)
            .zIndex(10f),
        contentAlignment = Alignment.Center,
    ) {
        // Black at 0.5 alpha in the card's own shape darkens the card but keeps its rounded
        // corners; the empty content lambda draws nothing inside.
        surfaceNoClick(
            modifier = Modifier
                .fillMaxSize()
                .alpha(0.5f),
            shape = shape,
            color = colorResource(android.R.color.black),
        ) {}
        SmartpassText(
            text = stringResource(R.string.edit_daily_contents_outside_display_period),
            modifier = Modifier
                .size(58.dp, 16.dp),
            color = colorResource(android.R.color.white),
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.labelXS,
        )
    }
}

/**
 * With a null state the card gets full alpha and no badge; Idle shows the badge; OtherDragging
 * fades the card to 0.25; any other state gives full alpha and no badge.
 */
@Composable
fun EditDailyContentItem(
    item: EditDailyContentsItem,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: DragState? = null
) {
    val isDarkTheme = isSystemInDarkTheme()
    val showDeleteMark = (state == DragState.Idle)

    Box(modifier = modifier) {
        EditDailyCard(
            title = item.title,
            modifier = Modifier,
            label = if (isDarkTheme) item.darkIcon else item.lightIcon,
            maxLines = R.drawable.daily_content_custom_ui_error_pic,
            weight = if (state == DragState.OtherDragging) 0.25f else 1f,
            enabled = item.isDisplayPeriod,
        )

        if (showDeleteMark) {
            // Placed at the top end and shifted 5dp right so it overhangs the card edge; zIndex 24
            // is above the overlay's 10, so the badge stays visible and clickable on out-of-period
            // cards.
            Image(
                painter = painterResource(R.drawable.daily_content_delete_badge),
                contentDescription = "削除",
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.TopEnd)
                    .offset(x = 5.dp)
                    .zIndex(24f)
                    .clickable { onDeleteClick() }
            )
        }
    }
}

/**
 * maxLines is a drawable resource id, used only when label is null or empty; weight is the alpha
 * for the title and image only, while the surface, border and shadow stay opaque.
 */
@Composable
fun EditDailyCard(
    title: String,
    modifier: Modifier,
    label: String? = null,
    maxLines: Int,
    weight: Float,
    enabled: Boolean = true,
) {
    // Titles longer than five characters switch to the smaller labelXXS style. A six-character
    // title gets labelXXS; a five-character one keeps labelXS.
    val isJp = title.length > 5
    val textStyle = if (isJp) {
        SmartpassTheme.typography.labelXXS
    } else {
        SmartpassTheme.typography.labelXS
    }
    val ratio = 1.0f
    val shape = RoundedCornerShape(10.dp)
    // Keeping the current density but setting fontScale to 1.0 stops text from growing with the
    // system font size, so titles stay within the 58x16 box.
    CompositionLocalProvider(
        LocalDensity provides Density(
            LocalDensity.current.density,
            ratio,
        )
    ) {
        Box(
            modifier = modifier.size(
                dimensionResource(R.dimen.daily_card_width),
                dimensionResource(R.dimen.daily_card_height),
            ),
            contentAlignment = Alignment.Center,
        ) {
            surfaceNoClick(
                modifier = Modifier
                    .size(72.dp, 100.dp)
                    .shadow(elevation = 5.dp, shape = shape),
                shape = shape,
                color = colorResource(R.color.daily_contents_item),
                border = BorderStroke(
                    1.dp,
                    colorResource(R.color.daily_contents_item_stroke)
                ),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(7.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    SmartpassText(
                        text = title,
                        modifier = Modifier
                            .size(58.dp, 16.dp)
                            .alpha(weight),
                        color = colorResource(R.color.text_color_daily_custom_des),
                        maxLines = 1,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        style = textStyle,
                    )
                    // The 58x68 box minus 13dp top and 9dp bottom padding leaves 46dp of height
                    // for the picture.
                    val imageModifier = Modifier
                        .size(58.dp, 68.dp)
                        .padding(top = 13.dp, bottom = 9.dp)
                        .alpha(weight)
                    if (!label.isNullOrEmpty()) {
                        // Coil loads the label string as the model; if loading fails, it shows the
                        // error drawable instead.
                        AsyncImage(
                            model = label,
                            contentDescription = null,
                            modifier = imageModifier,
                            error = painterResource(R.drawable.daily_content_custom_ui_error_pic),
                        )
                    } else {
                        Image(
                            painter = painterResource(maxLines),
                            contentDescription = null,
                            modifier = imageModifier,
                        )
                    }
                }
            }
            // Drawn after the surface inside the same Box, so it sits on top of the card only when
            // the item is out of its display period.
            if (!enabled) {
                OutsideDisplayPeriodOverlay(shape)
            }
        }
    }
}

@Composable
fun FixedCard(
    type: FixedCardType,
    modifier: Modifier = Modifier,
) {
    // Both when expressions cover each FixedCardType value, so a new value must be added to both.
    val title = when (type) {
        FixedCardType.LocationSetting ->
            stringResource(R.string.edit_daily_contents_location_setting_title)

        FixedCardType.Edit ->
            stringResource(R.string.edit_daily_contents_edit_title)
    }
    val icon = when (type) {
        FixedCardType.LocationSetting -> R.drawable.daily_contents_location_setting_on
        FixedCardType.Edit -> R.drawable.daily_content_custom_ui_setting_button
    }

    // The 0.25 alpha matches a card dimmed by another card's drag. Because label is left null, the
    // resource icon is always used, and enabled stays at its default of true.
    val size = 0.25f
    EditDailyCard(
        title = title,
        modifier = modifier,
        maxLines = icon,
        weight = size,
    )
}
