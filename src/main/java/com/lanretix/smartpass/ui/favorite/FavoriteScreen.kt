package com.lanretix.smartpass.ui.favorite

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableItem
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.HorizontalDivider
import com.lanretix.smartpass.ui.component.Icon
import com.lanretix.smartpass.ui.component.Scaffold
import com.lanretix.smartpass.ui.component.SecondaryScrollableTabRow
import com.lanretix.smartpass.ui.component.Text
import kotlinx.coroutines.launch

/**
 * A non-Success uiState renders only the empty Scaffold. When model is null, every click handler
 * does nothing.
 */
@Composable
fun FavoriteScreen(
    model: TabFavoriteViewModel? = null,
    uiState: TabFavoriteViewModel.UiState,
    musicState: TabFavoriteViewModel.MusicState,
) {
    Scaffold(
        containerColor = SmartpassTheme.colors.screen.background,
    ) { _ ->
        if (uiState is TabFavoriteViewModel.UiState.Success) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(SmartpassTheme.colors.background.secondary),
                contentAlignment = Alignment.TopStart,
            ) {
                // This when is exhaustive over Success. NonMember is matched as a single object
                // and Member by type.
                when (uiState) {
                    TabFavoriteViewModel.UiState.Success.NonMember -> NoSubscribeContent(onClickSubscribe = { model?.onClickSubscribe() })
                    is TabFavoriteViewModel.UiState.Success.Member -> FavoriteContents(uiState, musicState) { url -> model?.onClickTextLink(url) }
                }
            }
        }
    }
}

@Composable
private fun FavoriteContents(
    member: TabFavoriteViewModel.UiState.Success.Member,
    state: TabFavoriteViewModel.MusicState,
    onClickTextLink: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Scrolls launched here are cancelled when this composable leaves composition.
        val coroutineScope = rememberCoroutineScope()
        val listState = rememberLazyListState()
        // One section per tab, in the order of Tab.entries
        val sections = remember(member, state) {
            listOf<LazyListScope.() -> Unit>(
                { couponSection(member) },
                { videoSection(member) },
                { musicSection(member, state) },
                { liveSection(onClickTextLink) },
                { shoppingSection(onClickTextLink) },
            )
        }
        // Each section is run once against a counter instead of the real list, so its item count
        // is only right if the section emits the same items in both runs. It is recomputed
        // whenever sections changes, and sections changes whenever member or state changes.
        val sectionItemCounts = remember(sections) {
            sections.map { section ->
                val counter = LazyListItemCounter()
                counter.section()
                counter.count
            }
        }
        // Index of the first list item of each section
        val sectionIndices = remember(sectionItemCounts) {
            // This gives the start index of each section. For example, counts [3, 5, 2, 1, 1] fold
            // to [0, 3, 8, 10, 11, 12], and dropping the last total leaves one start per section:
            // [0, 3, 8, 10, 11].
            sectionItemCounts.runningFold(0) { total, count -> total + count }.dropLast(1)
        }
        // Plain remember is used, so the selection starts at the first tab whenever this
        // composable enters composition.
        var selectedTabIndex by remember { mutableIntStateOf(0) }
        // This is set on a tab tap so that the animated scroll does not move the highlight through
        // every section it passes on the way.
        var isTabTapped by remember { mutableStateOf(false) }
        // This is keyed on listState only, so the collector keeps the sectionIndices list that
        // existed when the effect launched.
        LaunchedEffect(key1 = listState) {
            snapshotFlow { listState.firstVisibleItemIndex }
                .collect { firstVisibleIndex ->
                    if (!isTabTapped) {
                        // This picks the last section whose start is at or before the first
                        // visible item. With starts [0, 3, 8, 10, 11] and first visible item 5, it
                        // picks 1. A section with zero items shares its start with the next
                        // section, so the later section wins. coerceAtLeast turns the -1 returned
                        // when nothing matches into the first tab.
                        selectedTabIndex = sectionIndices
                            .indexOfLast { it <= firstVisibleIndex }
                            .coerceAtLeast(0)
                    }
                }
        }

        // Keying on isScrollInProgress restarts the effect each time scrolling starts or stops.
        // The tap flag is cleared only once a scroll has ended, and from then on scrolling drives
        // the selected tab again.
        LaunchedEffect(key1 = listState.isScrollInProgress) {
            if (!listState.isScrollInProgress) {
                isTabTapped = false
            }
        }

        SecondaryScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = Modifier.background(SmartpassTheme.colors.tab.background),
            tabs = Tab.entries.map { tab ->
                stringResource(
                    id = when (tab) {
                        Tab.COUPON -> R.string.favorite_sub_title_coupon
                        Tab.VIDEO -> R.string.favorite_sub_title_video
                        Tab.MUSIC -> R.string.favorite_sub_title_music
                        Tab.LIVE -> R.string.favorite_sub_title_live
                        Tab.SHOPPING -> R.string.favorite_sub_title_shopping
                    }
                )
            },
            onClickTab = { index ->
                selectedTabIndex = index
                isTabTapped = true
                coroutineScope.launch {
                    // Indexing sectionIndices by tab position assumes sections are listed in the
                    // same order and number as Tab.entries, which is five in both.
                    listState.animateScrollToItem(sectionIndices[index])
                }
            },
            style = SmartpassTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState
        ) {
            // Sections are emitted in the same order they were counted, so sectionIndices lines up
            // with real list positions.
            sections.forEach { section -> section() }
        }
    }
}

@Composable
private fun NoSubscribeContent(
    onClickSubscribe: (Unit) -> Unit,
) {
    // Modifier order matters here. The first background fills the whole area, the 16dp padding
    // insets it, and the card colour is painted only inside that inset before the inner padding is
    // applied.
    Column(
        modifier = Modifier
            .background(SmartpassTheme.colors.background.primary)
            .padding(16.dp)
            .background(SmartpassTheme.colors.surface.card)
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.favorite_no_subscribe_text),
            color = SmartpassTheme.colors.text.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.headline
        )
        Button(
            text = stringResource(id = R.string.favorite_no_subscribe_button),
            style = ButtonStyle.Filled,
            size = ButtonSize.Large,
            modifier = Modifier.fillMaxWidth(),
            onClick = { onClickSubscribe(Unit) },
        )
    }
}

@Composable
fun NeutralButton(
    @StringRes textRes: Int,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)?,
) {
    // fillMaxWidth is appended after the caller's modifier, so the button always fills the width
    // it is given.
    Button(
        text = stringResource(id = textRes),
        modifier = modifier.fillMaxWidth(),
        onClick = onClick,
        style = ButtonStyle.Neutral,
        size = ButtonSize.Large
    )
}

@Composable
fun TextLinks(
    items: List<FavoriteTextLinkItem>,
    onClickTextLink: (String) -> Unit
) {
    // The background comes before the padding, so the padded margins are coloured too.
    Column(
        modifier = Modifier
            .background(SmartpassTheme.colors.screen.background)
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        items.forEach { item ->
            TextLinkRow(text = stringResource(id = item.text), onClick = { onClickTextLink(item.url) })
        }
    }
}

@Composable
fun TextLinkRow(modifier: Modifier = Modifier, text: String, onClick: (() -> Unit)?, @DrawableRes icon: Int? = null) {
    // The click area covers the whole row, including the divider. When onClick is null the row
    // still reacts to taps but does nothing.
    Column(
        modifier = modifier.clickableItem(onClick = { onClick?.invoke() }),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // weight(1f) gives the text the space left after the arrow, so the arrow stays at the
            // end even when the text is long.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = text,
                    color = SmartpassTheme.colors.text.primary,
                    style = SmartpassTheme.typography.bodyMedium.copy(lineHeight = 21.sp)
                )
                icon?.let {
                    Spacer(modifier = Modifier.height(8.dp))
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                    )
                }
            }
            Icon(
                painter = painterResource(id = R.drawable.favorite_arrow_button_gray),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = SmartpassTheme.colors.text.tertiary
            )
        }
        HorizontalDivider(
            thickness = 1.dp,
            color = SmartpassTheme.colors.surface.divider,
        )
    }
}

@Composable
private fun CouponDeleteText(modifier: Modifier) {
    val text = stringResource(id = R.string.favorite_coupon_delete_text)
    Text(
        modifier = modifier.fillMaxWidth(),
        text = text,
        color = SmartpassTheme.colors.text.secondary,
        textAlign = TextAlign.Center,
        style = SmartpassTheme.typography.caption
    )
}

@Composable
private fun CouponCard(modifier: Modifier, contents: TabFavoriteViewModel.CouponContents) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The width is fixed and the aspect ratio is 16:9. For example, 185dp wide gives about
            // 104dp high (185 × 9 / 16 = 104.06), and the used overlay fills exactly that box.
            Box(
                modifier = Modifier
                    .width(ImageWidth)
                    .aspectRatio(16f / 9f),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = rememberAsyncImagePainter(model = contents.imageUrl),
                    contentDescription = null,
                )
                if (contents.isUsed) {
                    // Declared after the image, so it draws on top of it.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(SmartpassTheme.colors.overlay.scrim),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.favorite_coupon_used),
                            color = SmartpassTheme.colors.text.inverse,
                            style = SmartpassTheme.typography.label,
                        )
                    }
                }
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = contents.title,
                    color = SmartpassTheme.colors.text.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = SmartpassTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                )
                Text(
                    text = contents.description,
                    color = SmartpassTheme.colors.text.secondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = SmartpassTheme.typography.bodyMedium.copy(lineHeight = 21.sp),
                )
            }
        }
        Text(
            text = "2026年12月31日23時59分まで",
            color = SmartpassTheme.colors.text.primary,
            style = SmartpassTheme.typography.bodySmall.copy(lineHeight = 24.sp),
        )
        HorizontalDivider(
            color = SmartpassTheme.colors.border.divider,
        )
    }
}

@Composable
private fun EmptyCoupon() {
    Column(
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            text = stringResource(id = R.string.favorite_coupon_empty_text),
            color = SmartpassTheme.colors.text.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
        )
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.favorite_coupon_empty_sub_text),
            color = SmartpassTheme.colors.text.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.bodyMedium.copy(lineHeight = 21.sp),
        )
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = SmartpassTheme.colors.border.divider,
        )
    }
}

@Composable
private fun CouponNotes(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        val textList = listOf(
            stringResource(id = R.string.favorite_coupon_notes_text1),
            stringResource(id = R.string.favorite_coupon_notes_text2),
            stringResource(id = R.string.favorite_coupon_notes_text3),
        )
        val density = LocalDensity.current
        val notes = stringResource(id = R.string.favorite_coupon_notes)
        val textMeasurer = rememberTextMeasurer()
        // Wrapped lines are indented by the width of the notes mark
        val notesWidth = remember {
            // The mark is measured in pixels and converted to sp because TextIndent takes a text
            // unit. It is measured once, with the measurer's default style, and is not recomputed
            // on recomposition.
            with(density) { textMeasurer.measure(notes).size.width.toSp() }
        }
        for (text in textList) {
            // restLine indents only the second and later lines, so a wrapped note lines up under
            // the text after the mark, not under the mark itself.
            val annotatedText = buildAnnotatedString {
                withStyle(
                    style = ParagraphStyle(
                        textIndent = TextIndent(restLine = notesWidth)
                    )
                ) {
                    append(notes)
                    append(text)
                }
            }
            Text(
                text = annotatedText,
                color = SmartpassTheme.colors.text.note,
                style = SmartpassTheme.typography.caption,
            )
        }
    }
}

@Composable
private fun SectionTitle(modifier: Modifier, title: String) {
    // The modifier argument styles the Text, not this Column. The Column always fills the width
    // and paints the screen background.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SmartpassTheme.colors.screen.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = modifier,
            color = SmartpassTheme.colors.text.primary,
            style = SmartpassTheme.typography.label.copy(lineHeight = 30.sp)
        )
    }
}

/**
 * This is the width of the coupon image box, and its height follows from the 16:9 ratio.
 */
val ImageWidth = 185.dp

val sampleVideoIds1 = listOf("exampleVideo1", "exampleVideo2", "exampleVideo3")
val sampleVideoIds2 = listOf("exampleVideo5", "exampleVideo6", "exampleVideo4")

val colorLight = Color(0xFF6D6D83)
val colorDark = Color(0xFFA2A2A2)
