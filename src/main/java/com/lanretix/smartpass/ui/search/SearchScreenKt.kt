package com.lanretix.smartpass.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.Search
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.ai.borderColors
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.shape.BubbleDirection
import com.lanretix.smartpass.ui.shape.createBubbleShape

/**
 * Stacks three optional pieces 8dp apart, centered: the server-provided speech bubble, the Ponta
 * image, and a tappable pill that calls onPontaClick. Each piece hides independently based on its
 * own data.
 */
@Composable
internal fun PontaIconWithBubble(
    uiState: TabSearchViewModel.UiState.Success,
    pontaIcon: Search.PontaIcon,
    isDarkTheme: Boolean,
    bubbleText: String?,
    onPontaClick: () -> Unit,
) {
    val bubble = pontaIcon.bubble

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty bubble text removes the whole bubble, pill and tail together, so the icon moves
        // up to the top of the column.
        if (bubble.text.isNotEmpty()) {
            // Caps the bubble at 288dp wide; combined with maxLines = 2 and ellipsis, long server
            // text cannot grow the header beyond two lines.
            Column(
                modifier = Modifier.widthIn(max = 288.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A 9999dp corner radius is larger than any pill height, so both ends are always
                // fully rounded whatever the text length.
                SmartpassText(
                    text = bubble.text,
                    modifier = Modifier
                        .background(
                            color = bubble.backgroundColor.resolve(isDarkTheme),
                            shape = RoundedCornerShape(9999.dp),
                        )
                        .padding(horizontal = 24.dp, vertical = 8.dp),
                    color = bubble.fontColor.resolve(isDarkTheme),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = SmartpassTheme.typography.bodyStyle,
                )

                // The tail uses the same resolved background color as the pill, so the two read as
                // one bubble pointing down at the icon.
                Box(
                    modifier = Modifier
                        .height(8.dp)
                        .background(
                            color = bubble.backgroundColor.resolve(isDarkTheme),
                            shape = createBubbleShape(
                                0.dp,
                                18.5.dp,
                                12.dp,
                                BubbleDirection.DOWN,
                            ),
                        ),
                )
            }
        }

        // LocalInspectionMode is true only in previews and tooling, where network images don't
        // load; there the bundled icon acts as the placeholder.
        val inspectionModePainter =
            if (LocalInspectionMode.current) painterResource(R.drawable.icon) else null

        // Coil loads the URL picked for the current theme; the painter is remembered, so its state
        // survives recomposition and drives the error check below.
        val painter = rememberAsyncImagePainter(
            model = pontaIcon.imageUrl.selectUrl(isDarkTheme),
            placeholder = inspectionModePainter,
        )

        // The error check uses the remote painter even when isDefault selects the bundled
        // drawable, so a failed URL load also hides the default image. The 100dp spacer keeps the
        // header height unchanged.
        if (painter.state !is AsyncImagePainter.State.Error) {
            Image(
                painter = if (uiState.isDefault) painterResource(R.drawable.default_search_ponta) else painter,
                contentDescription = "Ponta Icon",
                modifier = Modifier.size(150.dp, 100.dp),
                contentScale = ContentScale.Fit,
            )
        } else {
            Spacer(modifier = Modifier.height(100.dp))
        }

        // Null or empty bubbleText drops the entry pill completely; onPontaClick is reachable only
        // through it.
        if (!bubbleText.isNullOrEmpty()) {
            // Fixed 184x48dp size: the text inside must ellipsize rather than widen the pill.
            Surface(
                modifier = Modifier
                    .size(184.dp, 48.dp)
                    .border(
                        width = 2.dp,
                        color = SmartpassTheme.borderColors.primary,
                        shape = RoundedCornerShape(999.dp),
                    ),
                onClick = { onPontaClick() },
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_ai_ponta),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .background(
                                color = SmartpassTheme.backgroundColors.level1,
                                shape = RoundedCornerShape(9999.dp),
                            )
                            .size(32.dp),
                        contentScale = ContentScale.Fit,
                    )

                    // weight(1f) gives the label all the width left after the 32dp icon and 20dp
                    // arrow, so a long label ellipsizes on one line and never pushes the arrow
                    // out.
                    SmartpassText(
                        text = bubbleText,
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically)
                            .padding(horizontal = 8.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        color = SmartpassTheme.color.content.basicSecondary,
                        style = SmartpassTheme.typography.bodyStyle,
                    )

                    painterIcon(
                        painter = painterResource(R.drawable.icon_arrow_right),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(1.dp)
                            .align(Alignment.CenterVertically)
                            .size(20.dp),
                        tint = SmartpassTheme.color.content.basicSecondary,
                    )
                }
            }
        }
    }
}

/**
 * One tappable card row: a colored stripe on the left, a 48dp icon, up to two lines of text and a
 * trailing arrow. Clicks go straight to onClick, which SearchScreen binds to the card and its
 * category.
 */
@Composable
internal fun SearchCardItem(
    uiState: TabSearchViewModel.UiState.Success,
    card: Search.Card,
    stripeColor: Color,
    isDarkTheme: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = SmartpassTheme.surfaceColors.card,
        onClick = { onClick() },
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .drawWithCache {
                    // Drawn behind the content before the padding modifiers apply, so the 4dp
                    // stripe covers the row's full height at its left edge. drawWithCache keeps
                    // the draw block until size or inputs change.
                    onDrawBehind {
                        drawRect(
                            color = stripeColor,
                            size = size.copy(width = 4.dp.toPx()),
                        )
                    }
                }
                .padding(vertical = 12.dp)
                .padding(start = 12.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            val inspectionModePainter =
                if (LocalInspectionMode.current) painterResource(R.drawable.icon) else null

            val painter =
                rememberAsyncImagePainter(
                    model = card.iconImageUrl.selectUrl(isDarkTheme),
                    placeholder = inspectionModePainter,
                )

            // On a load error the 48dp spacer below keeps the text column aligned with cards whose
            // icons loaded.
            if (painter.state !is AsyncImagePainter.State.Error) {
                // In the default state the bundled icons are shown instead of the loaded ones
                val displayPainter: Painter? =
                    if (uiState.isDefault) {
                        // Only ids "001" to "006" have bundled art; any other id gives null, so in
                        // default mode that card shows no icon and no spacer, and its text moves
                        // into the icon slot.
                        when (card.id) {
                            "001" -> painterResource(R.drawable.default_search_card_1)
                            "002" -> painterResource(R.drawable.default_search_card_2)
                            "003" -> painterResource(R.drawable.default_search_card_3)
                            "004" -> painterResource(R.drawable.default_search_card_4)
                            "005" -> painterResource(R.drawable.default_search_card_5)
                            "006" -> painterResource(R.drawable.default_search_card_6)
                            else -> null
                        }
                    } else {
                        painter
                    }

                displayPainter?.let {
                    Image(
                        painter = it,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                    )
                }
            } else {
                Spacer(modifier = Modifier.size(48.dp))
            }

            SmartpassText(
                text = card.text,
                modifier = Modifier.weight(1f),
                color = SmartpassTheme.color.content.basicPrimary,
                maxLines = 2,
                style = SmartpassTheme.typography.bodyStyle,
                overflow = TextOverflow.Ellipsis,
            )
            // Color.Unspecified leaves the drawable's own colors instead of tinting it.
            painterIcon(
                painter = painterResource(R.drawable.icon_search_arrow),
                contentDescription = "詳細を見る",
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified,
            )
        }
    }
}

/**
 * Entry composable for the search tab. It renders content only when search is non-null, and it
 * reports card taps, scroll completion and Ponta taps back through callbacks whose defaults do
 * nothing.
 */
@Composable
fun SearchScreen(
    uiState: TabSearchViewModel.UiState.Success,
    search: Search?,
    onCardClick: (Search.CardCategory, Search.Card) -> Unit = { _, _ -> },
    onScrollComplete: () -> Unit = {},
    bubbleText: String? = null,
    onPontaClick: () -> Unit = {},
) {
    val isDarkTheme = isSystemInDarkTheme()

    Surface(
        color = SmartpassTheme.backgroundColors.background,
    ) {
        // A null search renders just the background surface; the scroll state and the effect below
        // are created only once data exists.
        if (search != null) {
            val scrollState = rememberScrollState()

            // The effect stays in composition only while uiState.scrollToTop is true. It restarts
            // whenever isScrollInProgress flips, and onScrollComplete runs only after
            // animateScrollTo(0) returns.
            if (uiState.scrollToTop) {
                LaunchedEffect(scrollState.isScrollInProgress) {
                    scrollState.animateScrollTo(0)
                    onScrollComplete.invoke()
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 48.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                PontaIconWithBubble(
                    uiState = uiState,
                    pontaIcon = search.pontaIcon,
                    isDarkTheme = isDarkTheme,
                    bubbleText = bubbleText,
                    onPontaClick = onPontaClick,
                )

                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Flattens categories in order into one list; every card takes its category's
                    // stripe color. An empty category adds nothing, and the click passes both
                    // category and card.
                    search.cardCategories.forEach { category ->
                        category.cards.forEach { card ->
                            SearchCardItem(
                                uiState = uiState,
                                card = card,
                                stripeColor = category.stripeColor.resolve(isDarkTheme),
                                isDarkTheme = isDarkTheme,
                                onClick = { onCardClick(category, card) },
                            )
                        }
                    }
                }

                SmartpassText(
                    text = stringResource(R.string.copyright),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .padding(bottom = 24.dp),
                    textAlign = TextAlign.Center,
                    color = SmartpassTheme.color.content.basicTertiary,
                    style = SmartpassTheme.typography.bodyS,
                )
            }
        }
    }
}

/**
 * Picks the dark or light hex string and parses it with toColorInt, which accepts #RRGGBB or
 * #AARRGGBB. For example, "#80FF0000" gives red with alpha 0x80 (128 of 255). A string that
 * doesn't parse, such as "#12", throws and yields Color.Transparent, so a bad color hides a stripe
 * or bubble instead of crashing the screen.
 */
internal fun Search.ColorData.resolve(isDarkTheme: Boolean): Color {
    val hex = if (isDarkTheme) dark else light
    return try {
        Color(hex.toColorInt())
    } catch (e: Exception) {
        Color.Transparent
    }
}
