/*
 * Draws a home screen card in Compose: a rounded surface with a coloured stripe along its top, a
 * header with a title row and optional subtitle, a caller-supplied body, and a footer with an
 * optional history button. HomeFrameScaffold is the entry point and passes header, body and footer
 * lambdas to CardScaffold. CardScaffold gives each lambda the same horizontal padding and calls
 * them in that order. The colour resolved from card.stripeColor paints the stripe and also tints
 * the link dot in the title row. The title icon and subtitle image load asynchronously through
 * Coil, with local drawables shown in inspection mode.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.component.themedColor

/**
 * Base inset of 12 dp, reused as the card corner radius and as the card's outer horizontal
 * padding, so changing it changes all three.
 */
private val ContentPadding = 12.dp

private val CardCornerRadius = ContentPadding

private val CardPadding = CardCornerRadius

/**
 * Height of the coloured stripe drawn across the top of each card.
 */
private val TinySpacing = 4.dp

private val SubTitlePadding = 8.dp

internal val SmallSpacing = 8.dp

@Composable
private fun LargeSpacer() {
    Spacer(
        modifier = Modifier.height(ContentPadding)
    )
}

@Composable
private fun SmallSpacer() {
    Spacer(
        modifier = Modifier.height(SmallSpacing)
    )
}

@Composable
private fun CardScaffold(
    card: HomeTitleSettings.CardData,
    header: @Composable (PaddingValues) -> Unit,
    body: @Composable (PaddingValues) -> Unit,
    footer: @Composable (PaddingValues) -> Unit,
) {
    // Horizontal-only padding that each section applies itself; TitleRow does not use it and sets
    // its own start padding instead.
    val cardPadding = PaddingValues(horizontal = ContentPadding)
    // The outer horizontal padding insets the whole rounded card from the screen edges, separately
    // from the content padding inside it.
    surfaceNoClick(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = CardPadding),
        shape = RoundedCornerShape(CardCornerRadius),
        backgroundColor = SmartpassTheme.backgroundColors.primary
    ) {
        val styleColor = themedColor(card.stripeColor)
        // The lambda is remembered per colour, so drawWithCache gets the same instance until the
        // stripe colour changes. drawRect draws a stripe of TinySpacing height along the top of the
        // column, behind the header.
        val stripeStyle: CacheDrawScope.() -> DrawResult = remember(styleColor) {
            { onDrawBehind { drawRect(color = styleColor, size = size.copy(height = TinySpacing.toPx())) } }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .drawWithCache(stripeStyle),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Call order sets the vertical order, so the header sits directly under the stripe and
            // the footer ends the card.
            header(cardPadding)
            body(cardPadding)
            footer(cardPadding)
        }
    }
}

@Composable
private fun TitleRow(
    iconColor: Color,
    title: HomeTitleSettings.TitleData,
    onTitleTextClick: (String) -> Unit,
    modifier: Modifier
) {
    // Lays out a weighted text area on the left and a fixed 76 by 40 dp icon on the right, so a
    // long title never pushes the icon out.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val linkUrl = title.linkUrl
            val hasLink = !linkUrl.isNullOrEmpty()
            // The 44 dp minimum height gives a usable touch target. weight with fill = false lets
            // this row be only as wide as its content, so the dot sits right after the text
            // instead of at the far end. The click is enabled only when hasLink is true, so
            // orEmpty never actually hands an empty URL to the callback.
            Row(
                modifier = Modifier
                    .heightIn(min = 44.dp)
                    .weight(1f, fill = false)
                    .clickableWithSound(
                        onClick = {
                            onTitleTextClick.invoke(linkUrl.orEmpty())
                        },
                        enabled = hasLink
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // fill = false lets a long title take the remaining width while still leaving room
                // to measure the dot after it.
                SmartpassText(
                    modifier = Modifier.weight(1f, fill = false),
                    text = title.text,
                    style = SmartpassTheme.typography.title,
                    color = SmartpassTheme.color.text.primary
                )
                if (hasLink) {
                    CircleSurface(
                        color = iconColor,
                        modifier = Modifier
                            .padding(4.dp)
                            .size(20.dp)
                    )
                }
            }
        }
        // Size.ORIGINAL asks Coil for the image at full size rather than the 76 by 40 dp slot
        // size.
        val baseModel = title.iconImageUrl
        val context = LocalContext.current
        val request = ImageRequest.Builder(context)
            .data(resolveImageUrl(baseModel))
            .size(Size.ORIGINAL)
            .build()
        // The placeholder is set only in inspection mode, so previews show the default frame icon.
        val placeholder: Int? = if (LocalInspectionMode.current) {
            R.drawable.ic_frame_title
        } else {
            null
        }
        val painter = rememberAsyncImagePainter(
            model = request,
            placeholder = placeholder?.let { painterResource(id = it) }
        )
        // On a load error the default frame icon is drawn instead. While loading outside
        // inspection mode, no placeholder is set on the painter.
        val isError = painter.state is AsyncImagePainter.State.Error
        Image(
            modifier = Modifier.size(76.dp, 40.dp),
            painter = if (isError) painterResource(id = R.drawable.ic_frame_title) else painter,
            contentDescription = null,
        )
    }
}

@Composable
private fun SubTitle(subTitle: HomeTitleSettings.SubTitleData, modifier: Modifier) {
    // A non-null image URL selects the image branch, and then the text is used only as the content
    // description, never drawn.
    val subTitleImageUrl = subTitle.imageUrl
    if (subTitleImageUrl != null) {
        val model = rememberAsyncImagePainter(model = ImageRequest.Builder(LocalContext.current)
            .size(Size.ORIGINAL)
            .apply {
                // In inspection mode no data is set, so the request carries only the placeholder
                // drawable.
                if (LocalInspectionMode.current) {
                    placeholder(R.drawable.icon_72)
                } else {
                    data(resolveImageUrl(subTitleImageUrl))
                }
            }
            .build())
        val isSuccess = model.state is AsyncImagePainter.State.Success

        // Outside inspection mode the image appears only after a successful load. While it is
        // loading or after it fails, nothing is drawn in the subtitle slot.
        if (isSuccess || LocalInspectionMode.current) {
            // FillHeight scales the image to the 15 dp height, and CenterStart keeps it
            // left-aligned within the full width.
            Image(
                painter = model,
                contentDescription = subTitle.text,
                modifier = modifier
                    .height(15.dp)
                    .fillMaxWidth(),
                alignment = Alignment.CenterStart,
                contentScale = ContentScale.FillHeight,
            )
        }
    } else {
        SmartpassText(
            modifier = modifier,
            text = subTitle.text,
            style = SmartpassTheme.typography.subtitle,
            color = SmartpassTheme.contentColors.primary
        )
    }
}

/**
 * Filled circle with no content; TitleRow sizes it to 20 dp with 4 dp padding as the link
 * indicator.
 */
@Composable
private fun CircleSurface(color: Color, modifier: Modifier) {
    surfaceNoClick(
        modifier = modifier,
        shape = CircleShape,
        backgroundColor = color,
        content = {}
    )
}

/**
 * Right-aligned small neutral button with an empty icon slot, padded 6 dp above and below.
 */
@Composable
internal fun HistoryButton(modifier: Modifier, onHistoryClick: () -> Unit) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        val text: String = stringResource(R.string.common_history)
        Button(
            text = text,
            onClick = onHistoryClick,
            icon = {},
            style = ButtonStyle.Neutral,
            size = ButtonSize.Small
        )
    }
}

/**
 * Assembles the card from optional title, subtitle and history parts around the caller's content,
 * and adds an 8 dp gap below the card. The subtitle is shown only when a title is also given.
 */
@Composable
fun HomeFrameScaffold(
    card: HomeTitleSettings.CardData,
    title: HomeTitleSettings.TitleData?,
    onTitleTextClick: (String) -> Unit = {},
    subTitle: HomeTitleSettings.SubTitleData?,
    onHistoryClick: (() -> Unit)? = null,
    listState: ScrollableState? = null,
    onTitleClick: ((HomeTitleSettings.TitleData) -> Unit)? = null,
    content: @Composable (PaddingValues) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CardScaffold(
            card = card,
            header = { paddingValues ->
                if (title == null) {
                    LargeSpacer()
                } else {
                    // This resolves the same stripe colour CardScaffold uses, so the link dot
                    // matches the stripe.
                    val styleColor = themedColor(card.stripeColor)
                    TitleRow(
                        iconColor = styleColor,
                        title = title,
                        onTitleTextClick = onTitleTextClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = ContentPadding)
                            .impressionModifier(title, onTitleClick, listState)
                    )
                    // The subtitle gets the card's horizontal padding plus 8 dp below it,
                    // separating it from the body.
                    subTitle?.let {
                        SubTitle(
                            modifier = Modifier
                                .padding(paddingValues)
                                .padding(
                                    bottom = SubTitlePadding
                                ), subTitle = it
                        )
                    }
                }
            },
            body = content,
            footer = { paddingValues ->
                if (onHistoryClick != null) {
                    HistoryButton(modifier = Modifier.padding(paddingValues), onHistoryClick = onHistoryClick)
                }
                LargeSpacer()
            }
        )
        // The 8 dp gap after the card spaces it from whatever the caller stacks below.
        SmallSpacer()
    }
}
