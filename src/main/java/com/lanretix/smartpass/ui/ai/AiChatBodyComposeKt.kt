/*
 * Composables that draw the AI chat screen. AiChatBody lays out the chat log as a bottom-up
 * LazyColumn and hands each entry to a row builder, and the other functions here draw those rows:
 * Ponta text bubbles (optionally with citations and a search keyword), option groups, shelves of
 * image cards, user messages, date labels, the thinking indicator and favicons.
 * AnimatedStateBackground draws the Lottie backdrop and the character animation. Every bubble is
 * drawn through AiChatSurface with the same HazeState the background registers with haze, so the
 * blur effect is shared down the tree. Ponta messages call setup on their AnimMessageData, read
 * animTextLength to reveal the text a piece at a time, and hold back their extras until the whole
 * text is shown. Taps go up through callbacks that take either one SelectableData or a list of
 * them.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.resetToBeginning
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.ai.data.AiChatUiState.PontaState
import com.lanretix.smartpass.ui.ai.data.FaviconSource
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.ai.data.UserAiChatItem
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.resolveImageUrl

import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.haze

/**
 * Draws the whole chat log. The caller's contentPadding is widened by a fixed vertical inset. The
 * list's horizontal position in the window is measured after layout and passed to every row
 * builder as shelfPadding.
 */
@Composable
fun AiChatBody(
    uiState: AiChatUiState.Main,
    modifier: Modifier = Modifier,
    hazeState: HazeState = HazeState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onItemClick: (PontaAiChatItem.SelectableData) -> Unit = {},
    onAnimationEnd: () -> Unit = {},
    onItemsClick: (List<PontaAiChatItem.SelectableData>) -> Unit = {},
) {
    // Remembered so the scroll position survives recomposition. It is used only by this list and
    // is not exposed to the caller.
    val listState = rememberLazyListState()
    // Captured here because the onGloballyPositioned callback converts a pixel position to dp
    // outside a composable scope.
    val density = LocalDensity.current
    // Starts at 16.dp before the first layout pass. Afterwards it holds the list's left edge in
    // the window plus 16.dp, so a list placed at x = 24dp gives 40dp. It is kept in a MutableState
    // so that code reading it sees later updates.
    val shelfPadding: MutableState<Dp> = remember { mutableStateOf(16.dp) }

    // contentPadding plus 8.dp vertical padding around the list items
    val itemPadding = PaddingValues(vertical = 8.dp)
    // Start and end insets depend on the layout direction and swap sides in right-to-left layouts,
    // so both paddings are resolved with the same direction.
    val layoutDirection = LocalLayoutDirection.current
    // Adds the two paddings side by side. itemPadding has no horizontal part, so start and end
    // equal contentPadding's. A contentPadding with 56.dp top and 24.dp bottom gives 64.dp top and
    // 32.dp bottom.
    val bodyPadding = PaddingValues(
        start = itemPadding.calculateStartPadding(layoutDirection) + contentPadding.calculateStartPadding(layoutDirection),
        top = itemPadding.calculateTopPadding() + contentPadding.calculateTopPadding(),
        end = itemPadding.calculateEndPadding(layoutDirection) + contentPadding.calculateEndPadding(layoutDirection),
        bottom = itemPadding.calculateBottomPadding() + contentPadding.calculateBottomPadding()
    )

    // The list is laid out bottom-up, so items[0] is drawn at the bottom and the newest entry must
    // come first in uiState.logs.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .onGloballyPositioned { coordinates ->
                shelfPadding.value = with(density) { coordinates.positionInWindow().x.toDp() } + 16.dp
            },
        state = listState,
        contentPadding = bodyPadding,
        reverseLayout = true,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keys, content types and rows all read the same logs list, so one index points at the
        // same item in each. ChatItemContent picks the row composable by the item's type.
        val logs = uiState.logs
        // logs.size sets the row count, so an empty log draws no rows and leaves only the padding.
        // The key and content-type builders receive the list itself, so they can look up the entry
        // at each index.
        items(
            count = logs.size,
            key = IndexedItemContent(AiChatItemLabelFunction(1), logs),
            contentType = IndexedContentType(logs),
            itemContent = { ChatItemContent(logs, hazeState, onAnimationEnd, onItemClick, onItemsClick, shelfPadding).invoke(this, it) }
        )
    }
}

/**
 * Draws a full-screen looping background with the animation for currentState in the bottom-start
 * corner. When a state other than IDLE finishes its run, the composable asks the caller to switch
 * back through onStateIdle(PontaState.IDLE).
 */
@Composable
internal fun AnimatedStateBackground(
    modifier: Modifier = Modifier,
    hazeState: HazeState = HazeState(),
    currentState: PontaState = PontaState.IDLE,
    onStateIdle: (PontaState) -> Unit = {}
) {
    // The haze modifier marks this box and its animations as the blur source for the HazeState
    // that the chat surfaces receive.
    Box(
        modifier = modifier
            .fillMaxSize()
            .haze(hazeState)
    ) {
        // The background asset depends on AppRepository.isTablet at composition time. value stays
        // null until the composition has loaded, and LottieAnimation draws nothing in the
        // meantime.
        val backgroundComposition = rememberLottieComposition(
            LottieCompositionSpec.RawRes(
                if (AppRepository.isTablet) R.raw.ai_background_tablet
                else R.raw.ai_background_sp
            )
        ).value

        // Loops forever. It is anchored to the bottom and cropped, so it fills the screen at any
        // aspect ratio.
        LottieAnimation(
            composition = backgroundComposition,
            modifier = Modifier.fillMaxSize(),
            iterations = LottieConstants.IterateForever,
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.Crop
        )

        // Each state gets its own composition, its own animation state and its own hasPlayed flag,
        // and all of them stay composed. Only the state matching currentState plays and is drawn.
        // The others are rewound while they are hidden.
        PontaState.entries.forEach { state ->
            val isTarget = (state == currentState)

            // The flag is true only after this state's animation has actually played. An animation
            // resting at its end therefore counts as finished only after a real run.
            // rememberSaveable keeps one flag per state across configuration changes.
            var hasPlayed by rememberSaveable { mutableStateOf(false) }
            // Progress advances only while this state is the target. iterations is the state's
            // repeatCount, so a count of 1 plays the animation once and stops at the end.
            val animateState = animateLottieCompositionAsState(
                composition = rememberLottieComposition(LottieCompositionSpec.RawRes(state.resId)).value,
                isPlaying = isTarget,
                iterations = state.repeatCount
            )

            // The flag is set on any composition pass that sees the animation playing, which
            // covers the whole run.
            if (animateState.isPlaying) {
                hasPlayed = true
            }
            // For a state with repeatCount 1, this becomes true on the first pass after the single
            // run reaches its last frame.
            val isFinished = hasPlayed && animateState.isAtEnd

            // The IDLE state never triggers the callback. This prevents IDLE from handing control
            // to itself.
            if (state != PontaState.IDLE && isFinished) {
                onStateIdle(PontaState.IDLE)
            }

            // A state that is hidden, or finished, clears its flag and is rewound to the first
            // frame. The next time it becomes the target, it starts from the beginning.
            // LaunchedEffect(Unit) runs once each time this branch enters the composition.
            if (!isTarget || isFinished) {
                hasPlayed = false
                LaunchedEffect(Unit) {
                    (animateState as LottieAnimatable).resetToBeginning()
                }
            }

            // Only the target is drawn, 100 by 100 dp in the bottom-start corner. Reading progress
            // through a lambda lets each frame update without recomposing this function.
            if (isTarget) {
                LottieAnimation(
                    composition = animateState.composition,
                    progress = { animateState.progress },
                    modifier = Modifier
                        .size(width = 100.dp, height = 100.dp)
                        .align(Alignment.BottomStart),
                    contentScale = ContentScale.Inside
                )
            }
        }
    }
}

/**
 * A text-only Ponta bubble. When isFirst is true, the 36.dp avatar is drawn in front of it.
 * Otherwise a 44.dp start inset (36.dp icon plus 8.dp spacing) keeps the bubble aligned with
 * bubbles that have an avatar.
 */
@Composable
internal fun PontaTextMessage(
    text: AiChatItem.AnimMessageData,
    isFirst: Boolean,
    modifier: Modifier = Modifier,
    hazeState: HazeState = HazeState(),
    onAction: () -> Unit = {}
) {
    val data = text
    val showPontaIcon = isFirst
    // Hands onAction to the message data before its text is read. This runs on every recomposition
    // with the current callback.
    data.setup(onAction)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = if (showPontaIcon) 0.dp else 44.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (showPontaIcon) {
            Image(
                modifier = Modifier.size(36.dp),
                painter = painterResource(id = R.drawable.ic_ai_ponta),
                contentDescription = null
            )
        }

        AiChatSurface(
            modifier = Modifier.fillMaxWidth(),
            type = AiChatViewType.PontaMessage,
            hazeState = hazeState
        ) {
            // While animTextLength is set, only that many characters of srcText are shown; a value
            // of 5 on "Hello world" shows "Hello". take returns the whole string when the count
            // exceeds its length. A null animTextLength shows the full text at once.
            val showText = data.animTextLength?.let { data.srcText.take(it.intValue) } ?: data.srcText
            SmartpassText(
                text = showText,
                style = SmartpassTheme.typography.bodyMedium,
                color = SmartpassTheme.color.text.primary
            )
        }
    }
}

/**
 * The whole surface is one tap target. onClick takes no argument, so the caller captures whatever
 * the tap should report.
 */
@Composable
internal fun PontaCitations(
    citations: List<PontaAiChatItem.Citation>,
    modifier: Modifier = Modifier,
    hazeState: HazeState,
    onClick: () -> Unit = {}
) {
    // At most 10 citations are shown, however many are passed in.
    val showItems = citations.take(10)
    // The 44dp minimum height keeps the block tappable when it holds a single short line. The
    // content is the caption followed by the overlapping favicons of the citations.
    AiChatSurface(
        modifier = modifier.fillMaxWidth().heightIn(min = 44.dp),
        type = AiChatViewType.PontaCitation,
        hazeState = hazeState,
        contentAlignment = Alignment.Center,
        onClick = onClick,
        content = { PontaCitationsContent(showItems).invoke(this) }
    )
}

/**
 * Like PontaTextMessage, but once the text is fully shown it also offers the citations and the
 * first search keyword beneath it. Tapping either one reports its whole list through
 * onGroundingSelected.
 */
@Composable
internal fun PontaMessage(
    text: AiChatItem.AnimMessageData,
    isFirst: Boolean,
    modifier: Modifier = Modifier,
    citations: List<PontaAiChatItem.Citation>,
    searchKeywords: List<PontaAiChatItem.SearchKeyword>,
    hazeState: HazeState = HazeState(),
    onAction: () -> Unit = {},
    onGroundingSelected: (List<PontaAiChatItem.SelectableData>) -> Unit = {}
) {
    val data = text
    val showPontaIcon = isFirst
    val onOptionSelected = onGroundingSelected
    data.setup(onAction)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = if (showPontaIcon) 0.dp else 44.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (showPontaIcon) {
            Image(
                modifier = Modifier.size(36.dp),
                painter = painterResource(id = R.drawable.ic_ai_ponta),
                contentDescription = null
            )
        }
        AiChatSurface(
            modifier = Modifier.fillMaxWidth(),
            type = AiChatViewType.PontaMessage,
            hazeState = hazeState
        ) {
            // The column is also marked as a haze source for the same HazeState, so the citation
            // and keyword surfaces nested inside it are given this content as their source.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .haze(hazeState),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                val showText = data.animTextLength?.let { data.srcText.take(it.intValue) } ?: data.srcText
                SmartpassText(
                    text = showText,
                    style = SmartpassTheme.typography.bodyMedium,
                    color = SmartpassTheme.color.text.primary
                )
                // Citations and keywords appear once the text animation has finished
                if (data.animTextLength == null || data.animTextLength!!.intValue >= data.srcText.length) {
                    // An empty list draws nothing, so a message without grounding looks like a
                    // PontaTextMessage. For a 20-character srcText, the citations appear once
                    // animTextLength reaches 20.
                    if (citations.isNotEmpty()) {
                        PontaCitations(
                            citations = citations,
                            hazeState = hazeState,
                            onClick = { onOptionSelected(citations) }
                        )
                    }
                    if (searchKeywords.isNotEmpty()) {
                        // Only the first keyword's text is displayed, but a tap reports every
                        // keyword in the list.
                        PontaSearchKeyword(
                            keyword = searchKeywords.first().text,
                            hazeState = hazeState,
                            onClick = { onOptionSelected(searchKeywords) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws every option inside one surface. isFirst is passed to each row as its highlighted flag, so
 * all options in a group are either enabled together or disabled together.
 */
@Composable
internal fun OptionGroup(
    items: List<PontaAiChatItem.OptionItem>,
    isFirst: Boolean,
    modifier: Modifier = Modifier,
    hazeState: HazeState = HazeState(),
    onSelected: (PontaAiChatItem.SelectableData) -> Unit = {},
    onGroundingSelected: (List<PontaAiChatItem.SelectableData>) -> Unit = {}
) {
    // Only the newest options (the first item of the bottom-up list) can still be chosen.
    val options = items
    val showFreeInput = isFirst
    val onOptionClick = onSelected
    val onGroupClick = onGroundingSelected
    AiChatSurface(
        modifier = modifier.fillMaxWidth(),
        type = AiChatViewType.PontaOptionGroup,
        hazeState = hazeState
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Simple and bottom-sheet options are drawn as plain rows, and input options are drawn
            // with the icon. Any other subtype of OptionItem is skipped without drawing a row.
            options.forEachIndexed { _, item ->
                when (item) {
                    is PontaAiChatItem.SimpleOptionItem -> {
                        OptionItem(
                            label = item.text,
                            showIcon = false,
                            highlighted = showFreeInput,
                            hazeState = hazeState,
                            onClick = { onOptionClick(item) }
                        )
                    }

                    is PontaAiChatItem.BottomSheetOptionItem -> {
                        // A bottom-sheet option first reports itself through onSelected and then
                        // reports its others list through onGroundingSelected, in that order.
                        OptionItem(
                            label = item.text,
                            showIcon = false,
                            highlighted = showFreeInput,
                            hazeState = hazeState,
                            onClick = {
                                onOptionClick(item)
                                onGroupClick(item.others)
                            }
                        )
                    }

                    is PontaAiChatItem.InputOptionItem -> {
                        OptionItem(
                            label = item.text,
                            showIcon = true,
                            highlighted = showFreeInput,
                            hazeState = hazeState,
                            onClick = { onOptionClick(item) }
                        )
                    }

                    else -> Unit
                }
            }
        }
    }
}

/**
 * Options with an icon use the free-input surface type. highlighted sets the surface's enabled
 * flag and is also passed to OptionItemContent for styling, so a disabled option can look
 * different from an active one.
 */
@Composable
internal fun OptionItem(
    label: String,
    showIcon: Boolean,
    highlighted: Boolean,
    modifier: Modifier = Modifier,
    hazeState: HazeState = HazeState(),
    onClick: () -> Unit = {}
) {
    AiChatSurface(
        modifier = modifier.fillMaxWidth(),
        type = if (showIcon) AiChatViewType.PontaOptionFreeInput else AiChatViewType.PontaOption,
        hazeState = hazeState,
        enabled = highlighted,
        contentAlignment = Alignment.Center,
        onClick = onClick,
        content = { OptionItemContent(label, showIcon, highlighted).invoke(this) }
    )
}

/**
 * Horizontally scrolling row of shelf cards, spaced 8.dp apart. contentPadding is applied inside
 * the scrolling area, so it offsets the first and last cards without clipping cards as they scroll
 * past the edge.
 */
@Composable
internal fun ShelfRow(
    items: List<PontaAiChatItem.ShelfItem>,
    modifier: Modifier = Modifier,
    hazeState: HazeState = HazeState(),
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp),
    onItemClick: (PontaAiChatItem.SelectableData) -> Unit = {}
) {
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Keys are built from the position and the item; every item has the null content type.
        items(
            count = items.size,
            key = ShelfItemsIndexedContent(AiChatItemLabelFunction(0), items),
            contentType = ShelfItemsIndexedKey(items),
            itemContent = { ShelfItemsIndexedItem(items, hazeState, onItemClick).invoke(this, it) }
        )
    }
}

/**
 * A fixed 240.dp-wide card with a 16:9 image (1.7777778 is 16 / 9) above a title. minLines and
 * maxLines are both 2, so every card has the same height whatever the title length, and longer
 * titles end in an ellipsis.
 */
@Composable
internal fun ShelfItem(
    title: String,
    imageUrl: ImageUrl? = null,
    hazeState: HazeState = HazeState(),
    onClick: () -> Unit = {}
) {
    // Without an image the item is only shown in previews
    if (imageUrl == null && !LocalInspectionMode.current) return

    AiChatSurface(
        modifier = Modifier.width(240.dp),
        type = AiChatViewType.PontaShelfItem,
        hazeState = hazeState,
        onClick = onClick
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null imageUrl only gets this far in inspection mode, where a bundled image is
            // drawn. Otherwise the resolved URL is loaded asynchronously and cropped to fill the
            // frame.
            val painter = if (imageUrl == null) {
                painterResource(R.drawable.favorite_no_image_coupon)
            } else {
                rememberAsyncImagePainter(model = imageUrl.resolveImageUrl())
            }
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .width(240.dp)
                    .aspectRatio(1.7777778f),
                contentScale = ContentScale.Crop
            )
            Box(
                modifier = Modifier
                    .width(240.dp)
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                SmartpassText(
                    text = title,
                    style = SmartpassTheme.typography.bodySmall,
                    color = SmartpassTheme.color.text.primary,
                    maxLines = 2,
                    minLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Sizes its width to the keyword rather than the row, and shares the 44.dp minimum height used by
 * the citation block.
 */
@Composable
internal fun PontaSearchKeyword(
    keyword: String,
    modifier: Modifier = Modifier,
    hazeState: HazeState = HazeState(),
    onClick: () -> Unit = {}
) {
    AiChatSurface(
        modifier = modifier.heightIn(min = 44.dp),
        type = AiChatViewType.PontaSearchKeyword,
        hazeState = hazeState,
        onClick = onClick,
        contentAlignment = Alignment.CenterStart,
        content = { PontaSearchKeywordContent(keyword).invoke(this) }
    )
}

/**
 * Right-aligned user bubble. The 60.dp start inset caps its width, so long text wraps before it
 * reaches the left edge.
 */
@Composable
internal fun UserMessage(
    text: String,
    modifier: Modifier = Modifier,
    hazeState: HazeState = HazeState()
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 60.dp),
        horizontalArrangement = Arrangement.End
    ) {
        AiChatSurface(
            modifier = Modifier,
            type = AiChatViewType.UserMessage,
            hazeState = hazeState
        ) {
            SmartpassText(
                text = text,
                style = SmartpassTheme.typography.bodyMedium,
                color = SmartpassTheme.color.text.secondary
            )
        }
    }
}

/**
 * Full-width label indented by 44.dp, the same start inset that Ponta bubbles use when they have
 * no avatar.
 */
@Composable
internal fun DateLabel(
    text: String,
    modifier: Modifier = Modifier
) {
    SmartpassText(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 44.dp),
        style = SmartpassTheme.typography.labelXS,
        color = SmartpassTheme.color.text.primary
    )
}

/**
 * Only text and index vary between calls; the image, the respondent and the id fields are the same
 * for every item.
 */
internal fun createShelfItem(index: Int, text: String): PontaAiChatItem.ShelfItem {
    return PontaAiChatItem.ShelfItem(
        text,
        index,
        ImageUrl("", ""),
        "",
        "respondent",
        "id"
    )
}

/**
 * The sample log is written oldest-first and then reversed, because AiChatBody expects the newest
 * entry first. After reversal the TimeStamp entry is at index 0 and so is drawn at the bottom. The
 * final list supplies three input suggestions.
 */
val previewUiState: AiChatUiState.Main = AiChatUiState.Main(
    "ここから自由に質問してみよう♪",
    false,
    listOf(
        PontaAiChatItem.Message(
            AiChatItem.AnimMessageData("3問目！\nスマホについて一番対策したいことは何ですか？", null),
            true
        ),
        PontaAiChatItem.Options(
            listOf(
                PontaAiChatItem.SimpleOptionItem("スマホが故障した時の補償", 0, "TEST"),
                PontaAiChatItem.SimpleOptionItem("迷惑電話・SMSのブロック", 1, "TEST"),
                PontaAiChatItem.SimpleOptionItem("写真などのデータの消失防止", 2, "TEST"),
                PontaAiChatItem.InputOptionItem("質問を入力する", 3, "TEST")
            )
        ),
        UserAiChatItem.Message("スマホが故障した時の補償".repeat(5)),
        PontaAiChatItem.Message(
            AiChatItem.AnimMessageData("教えてくれてありがとうございます！\nあなたにおすすめの特典を探してきますね", null),
            true
        ),
        PontaAiChatItem.Message(
            AiChatItem.AnimMessageData("Pontaパスで使えるローソンのクーポンを探してきました！", null),
            false
        ),
        PontaAiChatItem.Shelf(
            listOf(
                createShelfItem(
                    index = 0,
                    text = "【ウィークリーローソン】コースを選んでクーポンを貰おう"
                ),
                createShelfItem(
                    index = 1,
                    text = "menuで毎週使える700円割引クーポン"
                )
            )
        ),
        PontaAiChatItem.Message(
            AiChatItem.AnimMessageData("さらに聞きたいことがあったらチャット入力欄から質問してくださいね！", null),
            false
        ),
        PontaAiChatItem.TimeStamp(0L)
    ).reversed(),
    listOf(
        AiChatItem.InputSuggestData("他のクーポンを見る", 0),
        AiChatItem.InputSuggestData("近くのローソンを探す", 1),
        AiChatItem.InputSuggestData("使い方を教えて", 2)
    )
)

/**
 * Always shows the avatar, unlike message rows where it depends on isFirst. The icon and the
 * bubble are centred vertically against each other.
 */
@Composable
internal fun ThinkingIndicator(
    modifier: Modifier = Modifier,
    hazeState: HazeState = HazeState()
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Image(
            modifier = Modifier.size(36.dp),
            painter = painterResource(id = R.drawable.ic_ai_ponta),
            contentDescription = null
        )
        // The thinking animation and its caption, on one line.
        AiChatSurface(
            type = AiChatViewType.PontaThinking,
            hazeState = hazeState,
            content = {
                with(ChatBodyLambda9) { invokeWaitingIndicator() }
            }
        )
    }
}

/**
 * URL favicons are requested at their original size and then scaled into a square of the given
 * size. A failed load falls back to a bundled favicon, and a placeholder is set only in inspection
 * mode. The Google source always uses a bundled icon, with no network load.
 */
@Composable
internal fun FaviconImage(source: FaviconSource, size: Dp) {
    when (source) {
        is FaviconSource.Url -> {
            val model = ImageRequest.Builder(LocalContext.current)
                .data(source.url)
                .size(Size.ORIGINAL)
                .build()
            val errorPainter = painterResource(R.drawable.favicon)
            val placeholderPainter = if (LocalInspectionMode.current) painterResource(R.drawable.icon_72) else null
            Image(
                modifier = Modifier.size(size),
                painter = rememberAsyncImagePainter(
                    model = model,
                    placeholder = placeholderPainter,
                    error = errorPainter
                ),
                contentDescription = null
            )
        }

        is FaviconSource.Google -> {
            Image(
                modifier = Modifier.size(size),
                painter = painterResource(id = R.drawable.ic_ai_google),
                contentDescription = null
            )
        }
    }
}

/** Rewinds the animation to its start; the animatable must not be null. */
suspend fun LottieAnimatable?.playAnimation() {
    (this as LottieAnimatable).resetToBeginning()
}
