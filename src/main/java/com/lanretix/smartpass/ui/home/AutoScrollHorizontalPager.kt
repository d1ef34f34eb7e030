/*
 * Shows a list as a carousel that seems endless, with a row of indicator dots and a play/pause
 * toggle. AutoScrollHorizontalPager puts the items on a 10000-page pager. wrapIndex turns each raw
 * page into an item index, which goes to pageContent, overlayContent and onPageChange. While
 * auto-scroll is on and the user is not dragging, a timer advances one page at a time.
 * FixedAreaPageIndicator scrolls a fixed-width dot row so the selected dot is centred, and hosts
 * ToggleScrollImage. The indicator shares no state with the pager: it learns the page and flag
 * only through its parameters and reports clicks only through onClickToggleScroll.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import kotlin.math.abs
import kotlinx.coroutines.delay

/**
 * Saves the page and the offset fraction, and rebuilds with a count of 10000. For example, a saved
 * [5003, 0.25f] restores mid-swipe between raw pages 5003 and 5004.
 */
val pagerStateSaver: Saver<PagerState, Any> = listSaver<PagerState, Any>(
    save = { listOf(it.currentPage, it.currentPageOffsetFraction) },
    restore = { PagerState(currentPage = it[0] as Int, currentPageOffsetFraction = it[1] as Float) { 10000 } }
)

@Composable
fun AutoScrollHorizontalPager(
    items: List<Any>,
    listKey: String,
    loadUniqueKey: String,
    modifier: Modifier = Modifier,
    onPageChange: ((Int) -> Unit)? = null,
    intervalMillis: Long = 2000L,
    initialPage: Int = 0,
    autoScrollEnabled: Boolean = true,
    overlayContent: (@Composable (Int, Boolean) -> Unit)? = null,
    pageContent: @Composable (PagerState?, Int) -> Unit
) {
    // Used only in the auto-scroll boundary check; the literal 10000 counts elsewhere are separate
    // values.
    val repeatedTimes = 10000
    val pageCount = items.size

    // Two or more items get the looping pager and one item gets a static page with a null state.
    // An empty list draws nothing and never calls onPageChange.
    when {
        pageCount > 1 -> {
            // Because loadUniqueKey is also an input, a new value drops the saved position and
            // starts again from 5000 + initialPage.
            val pagerState =
                rememberSaveable(loadUniqueKey, saver = pagerStateSaver, key = "${listKey}_$loadUniqueKey") {
                    // Starting at raw page 5000 + initialPage (item initialPage after wrapIndex) leaves
                    // about 5000 pages of room to swipe backwards. The count of 10000 must match
                    // repeatedTimes and pagerStateSaver.
                    PagerState(currentPage = 5000 + initialPage) { 10000 }
                }

            if (onPageChange != null) {
                // The flow sends the current page first, so the callback also fires at start. A
                // new onPageChange instance restarts the collector and reports again. With 3
                // items, raw page 5007 reports floorMod(7, 3) = 1.
                LaunchedEffect(onPageChange, pagerState) {
                    snapshotFlow { pagerState.currentPage }
                        .collect { rawPosition ->
                            onPageChange(rawPosition.wrapIndex(pageCount))
                        }
                }
            }

            // This also runs on first composition. When auto-scroll is switched off mid-swipe, it
            // settles the pager on currentPage so no page is left half shown.
            LaunchedEffect(autoScrollEnabled) {
                if (autoScrollEnabled.not() && pagerState.currentPageOffsetFraction != 0f) {
                    pagerState.animateScrollToPage(pagerState.currentPage)
                }
            }

            Column(modifier = modifier) {
                HorizontalPager(state = pagerState) { page ->
                    val wrappedIndex = page.wrapIndex(pageCount)
                    pageContent(pagerState, wrappedIndex)
                }

                // The overlay gets the wrapped current item, not the raw pager page.
                overlayContent?.invoke(pagerState.currentPage.wrapIndex(pageCount), autoScrollEnabled)
            }
            DisposableEffect(Unit) {
                onDispose { }
            }

            // While a drag is in progress the branch below leaves composition and cancels the
            // timer loop. On release it starts again, so the next step waits a full
            // intervalMillis.
            val isDragged = pagerState.interactionSource.collectIsDraggedAsState().value
            if (isDragged.not() && autoScrollEnabled) {
                LaunchedEffect(pagerState) {
                    while (true) {
                        delay(intervalMillis)
                        // Page 9999 is the last raw page, so it jumps without animation to the raw
                        // page counted from 5000 that shows the next item.
                        if (pagerState.currentPage + 1 < repeatedTimes) {
                            // For example, 5002 animates to 5003.
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        } else {
                            // With 3 items, raw 9999 shows item 1. (10000).wrapIndex(3) = 2, so
                            // the pager jumps to 5002, which shows item 2.
                            pagerState.scrollToPage(5000 + (pagerState.currentPage + 1).wrapIndex(pageCount))
                        }
                    }
                }
            }
        }

        // pageContent gets a null state here, so callers must not need a PagerState for one item.
        pageCount == 1 -> {
            Column(modifier = modifier) {
                pageContent(null, 0)
                overlayContent?.invoke(0, autoScrollEnabled)
            }
            if (onPageChange != null) {
                LaunchedEffect(Unit) { onPageChange(0) }
            }
        }

        else -> Unit
    }
}

/**
 * Maps a raw pager position, where position 5000 is the first item, onto an item index.
 */
fun Int.wrapIndex(pageCount: Int): Int {
    // floorMod keeps the result in 0 until pageCount even below 5000: with 3 items, raw 4999 gives
    // -1, which wraps to 2. For pageCount 0 the raw offset is returned, since floorMod with a zero
    // divisor would throw ArithmeticException.
    val index = this - 5000
    if (pageCount == 0) return index
    return Math.floorMod(index, pageCount)
}

@Composable
fun FixedAreaPageIndicator(
    modifier: Modifier = Modifier,
    pageCount: Int,
    selectedPage: Int,
    autoScrollEnabled: Boolean,
    userScrollEnabled: Boolean,
    maxVisible: Int = 5,
    dotSize: Dp = 10.dp,
    spacing: Dp = 8.dp,
    selectedColor: Color = colorResource(R.color.banner_position_current),
    color: Color = colorResource(R.color.banner_position_back),
    shape: RoundedCornerShape = CircleShape,
    onClickToggleScroll: (Boolean) -> Unit
) {
    val lazyListState: LazyListState = rememberLazyListState()
    // Caps the dots shown at once; the rest are reached by scrolling.
    val visibleCount = minOf(pageCount, maxVisible)
    // For example, 5 dots of 10dp with 4 gaps of 8dp make an 82dp viewport.
    val fixedWidth = dotSize * visibleCount + spacing * (visibleCount - 1)
    val totalViewportWidth = fixedWidth
    val dotSizePx = with(LocalDensity.current) { dotSize.toPx() }

    LaunchedEffect(selectedPage) {
        // The viewport's size is collected so the scroll runs again once the viewport has a
        // measured width (not the whole layout info: each scroll lays the row out anew, which
        // would start the scroll again without end). The effect restarts on every selectedPage
        // change.
        snapshotFlow { lazyListState.layoutInfo.viewportSize }.collect { viewportSize ->
            val targetIndex = selectedPage
            // A negative offset moves the target item right of the viewport start by half the
            // viewport less half a dot. For example, a 20px dot in a 164px viewport gives 10 - 82
            // = -72, so the dot's centre sits at 82px, the middle.
            val offset = (dotSizePx / 2 - viewportSize.width / 2).toInt()
            lazyListState.animateScrollToItem(targetIndex, offset)
        }
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Same width as the toggle button on the other side, so the dots stay centered
        Spacer(
            modifier = Modifier
                .padding(end = 10.dp)
                .size(20.dp)
        )
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            LazyRow(
                modifier = Modifier
                    .width(totalViewportWidth),
                state = lazyListState,
                horizontalArrangement = Arrangement.spacedBy(spacing)
            ) {
                items(pageCount) { index ->
                    val isSelected = index == selectedPage
                    // visibleCount / 2 is integer division, so with 5 visible and page 3 selected,
                    // only dots 2 and 4 get 0.6 while dots 1 and 5 get 0.4.
                    val scale = when {
                        isSelected -> 0.8f
                        abs(index - selectedPage) < visibleCount / 2 -> 0.6f
                        else -> 0.4f
                    }
                    IndicatorDot(
                        modifier = Modifier,
                        dotSize = dotSize,
                        scale = scale,
                        color = if (isSelected
                        ) selectedColor
                        else color,
                        shape = shape
                    )
                }
            }
        }
        // autoScrollEnabled goes in both as the effect key and as the value, so the icon follows
        // every change of the flag.
        ToggleScrollImage(
            autoScrollEnabledState = autoScrollEnabled,
            index = selectedPage,
            autoScrollEnabled = autoScrollEnabled,
            userScrollDisabled = userScrollEnabled,
            onClickToggleScroll = onClickToggleScroll
        )
    }
}

@Composable
fun IndicatorDot(
    modifier: Modifier,
    dotSize: Dp,
    scale: Float,
    color: Color,
    shape: RoundedCornerShape
) {
    // graphicsLayer scales only the drawing. The layout size stays dotSize, so the 82dp width and
    // the spacing hold whatever the scale.
    Box(
        modifier = modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .clip(shape)
            .size(dotSize)
            .background(
                color,
                shape = shape
            )
    )
}

@Composable
fun ToggleScrollImage(
    autoScrollEnabledState: Boolean?,
    index: Int,
    autoScrollEnabled: Boolean,
    userScrollDisabled: Boolean,
    onClickToggleScroll: (Boolean) -> Unit
) {
    // Seeded once from the first autoScrollEnabled; later values arrive only through the effect
    // below.
    val scrollEnabledState = remember { mutableStateOf(autoScrollEnabled) }

    // The copy runs after composition, so for one frame after the flag changes the old icon can
    // still show.
    LaunchedEffect(autoScrollEnabledState) {
        scrollEnabledState.value = autoScrollEnabled
    }

    val icon =
        if (scrollEnabledState.value) R.drawable.banner_pause else R.drawable.banner_play
    Box(modifier = Modifier.padding(start = 10.dp), contentAlignment = Alignment.CenterEnd) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .clickable(enabled = userScrollDisabled.not()) {
                    // Sends the opposite of the shown state without changing it. The icon flips
                    // only once the caller passes a new autoScrollEnabled.
                    onClickToggleScroll(scrollEnabledState.value.not())
                }
        )
    }
}
