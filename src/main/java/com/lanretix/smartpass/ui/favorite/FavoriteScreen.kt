/*
 * Draws the favorites tab. FavoriteScreen puts FavoriteContent inside a scaffold, and
 * FavoriteContent shows either a sign-up card for non-members or, for members, a tab row above one
 * lazy list holding the coupon, video, music, live and shopping sections. The view-model states
 * come down as parameters and user actions go back up through the callbacks. The composables here
 * keep only scroll and tab-selection state. In the member view, the tab clicks and the list-state
 * effects share three things: the selected tab, a flag that marks a scroll started by a tab, and a
 * table of where each section starts in the list. That table and the list items must therefore be
 * changed together. The other functions are building blocks: coupon rows, notes, link rows,
 * buttons, a banner, and FavoriteExternalLinkCallback, which turns a numeric kind into a fixed
 * (url, name) pair for the button handler.
 */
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
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.Text
import com.lanretix.smartpass.ui.component.VerticalSpacer
import com.lanretix.smartpass.ui.component.scaffold
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.VideoManager
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.Tab as MaterialTab
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.ui.layout.ContentScale
import com.lanretix.smartpass.ui.clickableWithSound
import kotlinx.coroutines.launch

/**
 * お気に入り画面. The callbacks are the fragment's handlers: link and button taps take (url, name),
 * coupon, video and music taps take the tapped item.
 */
@Composable
fun FavoriteScreen(
    uiState: TabFavoriteViewModel.UiState,
    memberState: TabFavoriteViewModel.MemberState,
    couponState: TabFavoriteViewModel.CouponState,
    musicState: TabFavoriteViewModel.MusicState,
    videoState: TabFavoriteViewModel.VideoState,
    onClickButton: (url: String, buttonName: String) -> Unit,
    onClickTextLink: (url: String, textLinkName: String) -> Unit,
    onClickCoupon: (TabFavoriteViewModel.CouponContents) -> Unit,
    onDeleteCoupon: (TabFavoriteViewModel.CouponContents) -> Unit,
    onClickVideo: (VideoManager.LocalVideoRecord, FavoriteCategory) -> Unit,
    onClickVideoAll: (FavoriteCategory) -> Unit,
    onClickMusic: (MusicManager.MusicInfo, FavoriteCategory) -> Unit,
    onClickMusicAll: (FavoriteCategory) -> Unit,
    onClickMusicPassApp: () -> Unit,
    onClickMusicSort: (MusicManager.FavoriteSortType?) -> Unit,
    onScrollToTopHandled: () -> Unit,
) {
    // The scaffold's content-padding parameter is discarded, so FavoriteContent is laid out
    // without that padding.
    scaffold(
        containerColor = SmartpassTheme.colors.background.level0,
    ) { _ ->
        FavoriteContent(
            uiState, memberState, couponState, musicState, videoState, onClickButton, onClickTextLink,
            onClickCoupon, onDeleteCoupon, onClickVideo, onClickVideoAll, onClickMusic, onClickMusicAll,
            onClickMusicPassApp, onClickMusicSort, onScrollToTopHandled,
        )
    }
}

/**
 * Nothing is shown until the member state is known; non-members get the sign-up prompt.
 */
@Composable
fun FavoriteContent(
    uiState: TabFavoriteViewModel.UiState,
    memberState: TabFavoriteViewModel.MemberState,
    couponState: TabFavoriteViewModel.CouponState,
    musicState: TabFavoriteViewModel.MusicState,
    videoState: TabFavoriteViewModel.VideoState,
    onClickButton: (url: String, buttonName: String) -> Unit,
    onClickTextLink: (url: String, textLinkName: String) -> Unit,
    onClickCoupon: (TabFavoriteViewModel.CouponContents) -> Unit,
    onDeleteCoupon: (TabFavoriteViewModel.CouponContents) -> Unit,
    onClickVideo: (VideoManager.LocalVideoRecord, FavoriteCategory) -> Unit,
    onClickVideoAll: (FavoriteCategory) -> Unit,
    onClickMusic: (MusicManager.MusicInfo, FavoriteCategory) -> Unit,
    onClickMusicAll: (FavoriteCategory) -> Unit,
    onClickMusicPassApp: () -> Unit,
    onClickMusicSort: (MusicManager.FavoriteSortType?) -> Unit,
    onScrollToTopHandled: () -> Unit,
) {
    // The level1 background covers the whole area in every member state, so while the state is
    // unresolved the screen is a plain colored box rather than transparent.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SmartpassTheme.colors.background.level1),
        contentAlignment = Alignment.TopStart,
    ) {
        when (memberState) {
            is TabFavoriteViewModel.MemberState.Success.NonMember -> NoSubscribeContent(
                onClickSubscribe = FavoriteExternalLinkCallback(5, onClickButton),
            )

            is TabFavoriteViewModel.MemberState.Success.Member -> FavoriteMemberContent(
                uiState, memberState, couponState, musicState, videoState, onClickButton, onClickTextLink,
                onClickCoupon, onDeleteCoupon, onClickVideo, onClickVideoAll, onClickMusic, onClickMusicAll,
                onClickMusicPassApp, onClickMusicSort, onScrollToTopHandled,
            )

            else -> Unit
        }
    }
}

/**
 * A tab row over one list of sections, in the order of Tab.entries. Scrolling selects the tab of
 * the section on top; a tab tap scrolls to its section.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoriteMemberContent(
    uiState: TabFavoriteViewModel.UiState,
    member: TabFavoriteViewModel.MemberState.Success.Member,
    couponState: TabFavoriteViewModel.CouponState,
    musicState: TabFavoriteViewModel.MusicState,
    videoState: TabFavoriteViewModel.VideoState,
    onClickButton: (url: String, buttonName: String) -> Unit,
    onClickTextLink: (url: String, textLinkName: String) -> Unit,
    onClickCoupon: (TabFavoriteViewModel.CouponContents) -> Unit,
    onDeleteCoupon: (TabFavoriteViewModel.CouponContents) -> Unit,
    onClickVideo: (VideoManager.LocalVideoRecord, FavoriteCategory) -> Unit,
    onClickVideoAll: (FavoriteCategory) -> Unit,
    onClickMusic: (MusicManager.MusicInfo, FavoriteCategory) -> Unit,
    onClickMusicAll: (FavoriteCategory) -> Unit,
    onClickMusicPassApp: () -> Unit,
    onClickMusicSort: (MusicManager.FavoriteSortType?) -> Unit,
    onScrollToTopHandled: () -> Unit,
) {
    // Any coupon state other than Success, or a Success with a null favoriteCoupon, gives an empty
    // list, so the list shows the empty-coupon item and its button.
    val coupons = (couponState as? TabFavoriteViewModel.CouponState.Success)?.favoriteCoupon.orEmpty()
    // The one list state is shared by the LazyColumn, the three effects and the tab clicks, so
    // they all read and move the same scroll position.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Index into Tab.entries. It is held with remember, not rememberSaveable, so it starts again
    // at 0 when this composable re-enters composition. It is written here by tab taps and by the
    // scroll-to-top effect, and is also handed to syncSelectedIndex.
    val selectedIndex = remember { mutableIntStateOf(0) }
    // Set while a tab tap scrolls the list, so the scroll does not move the selection on its way.
    val scrollRequested = remember { mutableStateOf(false) }
    // First list index of each section: the coupon title, its rows (or the empty state) and the
    // notes, then two items each for video, music and live, then shopping.
    val sectionIndices = remember(coupons.size) {
        // The counts are the item counts of the sections: the coupon block holds header, rows (or
        // one empty item) and notes, and the shopping block holds header, body and the bottom
        // spacer. runningFold turns the counts into starting offsets, and dropLast removes the
        // final total. With 3 coupons the counts are 5, 2, 2, 2, 3, the fold gives 0, 5, 7, 9, 11,
        // 14, and the result is [0, 5, 7, 9, 11]. With 0 coupons the result is [0, 3, 5, 7, 9].
        // The value is keyed on coupons.size, so the table is rebuilt only when the coupon count
        // changes.
        listOf(2 + maxOf(coupons.size, 1), 2, 2, 2, 3).runningFold(0) { total, count -> total + count }.dropLast(1)
    }
    // The effect restarts whenever a new sectionIndices list is built, so syncSelectedIndex always
    // works from the table that matches the current items.
    LaunchedEffect(listState, sectionIndices) {
        syncSelectedIndex(listState, scrollRequested, sectionIndices, selectedIndex)
    }
    // Because the key is isScrollInProgress, this effect is relaunched each time a scroll starts
    // or stops, and clearScrollRequestWhenIdle gets the list state and the flag at every such
    // change.
    LaunchedEffect(listState.isScrollInProgress) {
        clearScrollRequestWhenIdle(listState, scrollRequested)
    }
    // The effect is keyed on the flag itself, so it runs again only when the value changes.
    // Calling onScrollToTopHandled lets the owner reset the flag to false. Without that reset, a
    // second request with the same true value would not relaunch the effect and the list would
    // stay where it is.
    LaunchedEffect(uiState.scrollToTop) {
        if (uiState.scrollToTop) {
            // scrollToItem jumps without animation, and the tab is set to the first one right
            // after, matching the list position.
            listState.scrollToItem(0)
            selectedIndex.intValue = 0
            onScrollToTopHandled()
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The tab row follows selectedIndex only. It never reads the list itself, so the list
        // reaches the tabs through the effects above.
        SecondaryScrollableTabRow(
            selectedTabIndex = selectedIndex.intValue,
            containerColor = SmartpassTheme.colors.surface.basicPrimary,
            edgePadding = 0.dp,
        ) {
            // The when below has no else branch, so Tab has exactly these five entries, one for
            // each start index in sectionIndices. A tab's position in entries is used directly as
            // an index into that table, so reordering Tab reorders the scroll targets.
            Tab.entries.forEachIndexed { index, tab ->
                MaterialTab(
                    selected = index == selectedIndex.intValue,
                    onClick = {
                        selectedIndex.intValue = index
                        scrollRequested.value = true
                        coroutineScope.launch {
                            // The coroutine runs in the scope remembered by this composable, so it
                            // survives recomposition but is cancelled when the composable leaves
                            // composition.
                            scrollToSection(listState, sectionIndices, index, scrollRequested)
                        }
                    },
                    text = {
                        Text(
                            text = stringResource(
                                id = when (tab) {
                                    Tab.COUPON -> R.string.favorite_sub_title_coupon
                                    Tab.VIDEO -> R.string.favorite_sub_title_video
                                    Tab.MUSIC -> R.string.favorite_sub_title_music
                                    Tab.LIVE -> R.string.favorite_sub_title_live
                                    Tab.SHOPPING -> R.string.favorite_sub_title_shopping
                                }
                            ),
                            style = SmartpassTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                        )
                    },
                )
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
        ) {
            // The spacer and the title are one item, counted as the first item of the coupon block
            // in sectionIndices.
            item(key = "couponHeader") {
                VerticalSpacer(height = 8, modifier = Modifier)
                SectionTitle(modifier = Modifier.padding(16.dp), title = stringResource(R.string.favorite_sub_title_coupon))
            }
            // The empty state is a single item, which is why the coupon count in sectionIndices
            // uses maxOf(coupons.size, 1) instead of the raw size.
            if (coupons.isEmpty()) {
                item(key = "couponEmpty") {
                    Column(modifier = Modifier.background(SmartpassTheme.colors.background.level0)) {
                        EmptyCoupon()
                        FavoriteActionButton(
                            modifier = Modifier.padding(16.dp),
                            text = stringResource(R.string.favorite_coupon_watch_text),
                            onClick = FavoriteExternalLinkCallback(4, onClickButton),
                        )
                    }
                }
            } else {
                // Each row gets a key built from its index and coupon. LazyColumn requires keys to
                // be unique among its items, and the key also ties per-row state such as swipe
                // progress to that row.
                items(
                    count = coupons.size,
                    key = { index -> FavoriteFunction2(11).invoke(index, coupons[index]) },
                    contentType = CouponKeyProvider(coupons),
                ) { index ->
                    val coupon = coupons[index]
                    // The state is remembered inside a keyed item, so after a deletion the
                    // remaining rows keep their own swipe state instead of taking over the
                    // dismissed state of the removed row.
                    val dismissState = rememberSwipeToDismissBoxState()
                    // Swiping a coupon to the start deletes it from the favorites.
                    SwipeToDismissBox(
                        state = dismissState,
                        backgroundContent = FavoriteScreenComposables.swipeDeleteLabelContent,
                        enableDismissFromStartToEnd = false,
                        onDismiss = { onDeleteCoupon(coupon) },
                    ) {
                        // The whole row surface is tappable and opens the coupon, while a
                        // horizontal swipe on the same surface goes to the dismiss box.
                        Column(modifier = Modifier.clickableWithSound(onClick = { onClickCoupon(coupon) })) {
                            with(CouponItemContent(coupons)) { invoke(index) }
                        }
                    }
                }
            }
            // The notes item is the last item of the coupon block and is present whether or not
            // there are coupons.
            item(key = "couponNotes") {
                CouponNotes(modifier = Modifier.padding(16.dp))
            }
            // Each later section is a header item plus one body item, which gives the count of 2
            // used for video, music and live in sectionIndices.
            item(key = "videoHeader", content = FavoriteScreenComposables.videoSubTitleItem)
            item(key = "video") {
                FavoriteVideoContent(member.memberStatus, videoState, onClickTextLink, onClickVideo, onClickVideoAll, onClickButton)
            }
            item(key = "musicHeader", content = FavoriteScreenComposables.musicSubTitleItem)
            item(key = "music") {
                Column {
                    FavoriteMusicContent(
                        member.memberStatus, musicState, onClickTextLink, onClickButton, onClickMusic,
                        onClickMusicAll, onClickMusicPassApp, onClickMusicSort,
                    )
                }
            }
            item(key = "liveHeader", content = FavoriteScreenComposables.liveSubTitleItem)
            item(key = "live") {
                FavoriteLiveComponents(onClickTextLink = onClickTextLink)
            }
            item(key = "shoppingHeader", content = FavoriteScreenComposables.shoppingSubTitleItem)
            item(key = "shopping") {
                FavoriteShoppingContent(onClickTextLink = onClickTextLink)
            }
            // This trailing spacer is the third item counted for the shopping block, so removing
            // it changes only the shopping count, not any start index.
            item(key = "bottomSpace", content = FavoriteScreenComposables.spacerItem)
        }
    }
}

/**
 * The modifier order first paints the page background with 16.dp around it, then paints the card
 * color inside that inset, then adds the card's own inner padding. The result is a card set inside
 * the page.
 */
@Composable
private fun NoSubscribeContent(
    onClickSubscribe: () -> Unit,
) {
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
            onClick = onClickSubscribe,
        )
    }
}

/**
 * When onClick is null the button still shows and takes taps, but the wrapping lambda does
 * nothing.
 */
@Composable
fun NeutralButton(
    @StringRes textRes: Int,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)?,
) {
    Button(
        text = stringResource(id = textRes),
        modifier = modifier.fillMaxWidth(),
        onClick = { onClick?.invoke() },
        style = ButtonStyle.Neutral,
        size = ButtonSize.Large
    )
}

/**
 * Text link rows; a tap passes the link's URL and its analytics name.
 */
@Composable
fun FavoriteTextLinks(
    links: List<FavoriteTextLinkItem>,
    onClickTextLink: (url: String, textLinkName: String) -> Unit
) {
    // The bottom padding and the 16.dp gaps sit on the level0 background, so the link group reads
    // as one block in the list.
    Column(
        modifier = Modifier
            .background(SmartpassTheme.colors.background.level0)
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Rows appear in the order of links, and an empty list leaves only the padded background.
        links.forEach { item ->
            TextLinkRow(
                text = stringResource(id = item.textId),
                onClick = { onClickTextLink(item.linkUrl, item.textLinkName) },
                icon = item.iconId,
            )
        }
    }
}

@Composable
fun TextLinkRow(modifier: Modifier = Modifier, text: String, onClick: (() -> Unit)?, @DrawableRes icon: Int? = null) {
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
            // The weighted column takes all width left after the 20.dp arrow and the 8.dp gap, so
            // long text wraps instead of pushing the arrow off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = text,
                    color = SmartpassTheme.colors.text.primary,
                    style = SmartpassTheme.typography.bodyMedium.copy(lineHeight = 21.sp)
                )
                // When icon is given, the image is drawn under the text after an 8.dp gap, inside
                // the same weighted column.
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
        // Every row ends with its own divider, including the last one in a group.
        HorizontalDivider(
            thickness = 1.dp,
            color = SmartpassTheme.colors.border.basicTertiary,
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

/**
 * One favorite coupon: image (dimmed with a label once used), title, brand and end date.
 */
@Composable
fun FavoriteCouponItem(modifier: Modifier, couponsData: TabFavoriteViewModel.CouponContents) {
    val contents = couponsData
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The image box is 185.dp wide, and the 16:9 ratio makes it about 104.06.dp tall. The
            // used overlay below fills exactly this box.
            Box(
                modifier = Modifier
                    .width(CouponImageWidth)
                    .aspectRatio(16f / 9f),
                contentAlignment = Alignment.Center
            ) {
                // The image is loaded asynchronously from imageUrl by Coil's painter. No
                // contentScale is set, so the default Fit scaling applies inside the box.
                Image(
                    painter = rememberAsyncImagePainter(model = contents.imageUrl),
                    contentDescription = null,
                )
                // A used coupon keeps its image but covers it with the scrim and a centered label.
                if (contents.used) {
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
                // Titles are cut to two lines and brands to one, with an ellipsis, so rows stay
                // near a fixed height.
                Text(
                    text = contents.title,
                    color = SmartpassTheme.colors.text.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = SmartpassTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                )
                Text(
                    text = contents.brand,
                    color = SmartpassTheme.colors.text.secondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = SmartpassTheme.typography.bodyMedium.copy(lineHeight = 21.sp),
                )
            }
        }
        // A null limitDate prints an empty string, so the date line still takes its space below
        // the image row.
        Text(
            text = contents.limitDate.orEmpty(),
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
    // This content is placed above the coupon button inside the level0 column of the couponEmpty
    // item.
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
        // The divider is inset 16.dp on each side, while the texts span the full width.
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
        // The three note texts are fixed resources, and each one gets the same leading mark below.
        val textList = listOf(
            stringResource(id = R.string.favorite_coupon_notes_text1),
            stringResource(id = R.string.favorite_coupon_notes_text2),
            stringResource(id = R.string.favorite_coupon_notes_text3),
        )
        val density = LocalDensity.current
        val notes = stringResource(id = R.string.favorite_coupon_notes)
        val textMeasurer = rememberTextMeasurer()
        val captionStyle = SmartpassTheme.typography.caption
        // Wrapped lines are indented by the width of the notes mark
        val notesWidth = remember {
            // The mark is measured in pixels and converted to sp because TextIndent takes a text
            // unit. It is measured once, with the caption style the notes use, and is not
            // recomputed on recomposition.
            with(density) { textMeasurer.measure(notes, style = captionStyle).size.width.toSp() }
        }
        // Each note is built as its own annotated string with one paragraph, so the indent applies
        // to each note separately.
        for (text in textList) {
            val annotatedText = buildAnnotatedString {
                withStyle(
                    style = ParagraphStyle(
                        textIndent = TextIndent(restLine = notesWidth)
                    )
                ) {
                    // The mark is put before each note's text, and the restLine indent is the
                    // mark's measured width, so wrapped lines line up under the text instead of
                    // under the mark.
                    append(notes)
                    append(text)
                }
            }
            SmartpassAnnotatedText(
                text = annotatedText,
                color = SmartpassTheme.colors.text.basicSecondary,
                style = SmartpassTheme.typography.caption,
            )
        }
    }
}

@Composable
internal fun SectionTitle(modifier: Modifier, title: String) {
    // The caller's modifier goes to the inner Text, so padding passed in sits inside the
    // full-width level0 background rather than outside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SmartpassTheme.colors.background.level0),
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
 * The width of the coupon image box, which with the 16:9 ratio sets its height.
 */
val CouponImageWidth = 185.dp

val sampleVideoIds1 = listOf("exampleVideo1", "exampleVideo2", "exampleVideo3")
val sampleVideoIds2 = listOf("exampleVideo5", "exampleVideo6", "exampleVideo4")

val EmptyTextColorLight = Color(0xFF6D6D83)
val EmptyTextColorDark = Color(0xFFA2A2A2)

/**
 * Full-width neutral button of a section, with an optional leading icon.
 */
@Composable
fun FavoriteActionButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int? = null,
) {
    Button(
        text = text,
        onClick = onClick,
        style = ButtonStyle.Neutral,
        size = ButtonSize.Large,
        modifier = modifier.fillMaxWidth(),
        icon = iconRes?.let { res ->
            {
                Image(painter = painterResource(id = res), contentDescription = null, modifier = Modifier.size(20.dp))
            }
        },
    )
}

@Composable
fun FavoriteTextButton(
    onClick: () -> Unit,
    @StringRes textRes: Int,
    modifier: Modifier = Modifier,
) {
    Button(
        text = stringResource(id = textRes),
        onClick = onClick,
        style = ButtonStyle.Text,
        size = ButtonSize.Medium,
        modifier = modifier.fillMaxWidth(),
    )
}

/**
 * A tappable notice on a background image, such as the Ponta pass banner.
 */
@Composable
fun FavoriteNoticeLabel(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    @DrawableRes backgroundRes: Int,
) {
    // The caller's modifier applies to the outer box, while the tap area is the inner full-width
    // box.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
        Box(
            modifier = Modifier.fillMaxWidth().clickableItem(onClick = onClick),
            contentAlignment = Alignment.CenterStart,
        ) {
            // matchParentSize does not take part in measuring, so the banner's height comes from
            // the text and its 12.dp vertical padding, and the background is cropped to that size.
            Image(
                painter = painterResource(id = backgroundRes),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop,
            )
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                color = SmartpassTheme.colors.text.primary,
                style = SmartpassTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
            )
        }
    }
}

/**
 * The fixed links of the favorite sections. kind picks the link: 0 the music and 2 the video Ponta
 * pass banner, 1 the music and 3 the video search button, 4 the coupon button, any other kind the
 * sign-up button of non-members. The callback gets (url, name).
 */
class FavoriteExternalLinkCallback(
    private val kind: Int,
    private val onClick: (url: String, name: String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Kinds 0, 2 and every unmatched kind send the same link and differ only in the name
        // passed to the handler.
        when (kind) {
            0 -> onClick(ENTERTAINMENT_URL, "Pontaパスで音楽聴き放題を楽しむ")
            // The search links for kinds 1 and 3 are fixed strings that differ only in their path.
            1 -> onClick("https://pass.example/music?sitemove=smps_mycoupon", "音楽を探す")
            2 -> onClick(ENTERTAINMENT_URL, "Pontaパスで映像見放題を楽しむ")
            3 -> onClick("https://pass.example/video?sitemove=smps_mycoupon", "映像を探す")
            4 -> onClick(
                "https://pass.example/tag/coupon_all?sitemove=smps_mycoupon&sitemove2=smps_mycoupon",
                "使えるクーポンを見る",
            )
            else -> onClick(ENTERTAINMENT_URL, "登録/ログイン")
        }
    }

    /**
     * The constant is shared by three branches of invoke, so changing it changes the music banner,
     * the video banner and the sign-up button together.
     */
    private companion object {
        const val ENTERTAINMENT_URL =
            "https://portal.example/gate/allocate/?ru=aHR0cHM6Ly9lbnRlcnRhaW5tZW50LnBhc3MuYXVvbmUuanAv"
    }
}
