package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.SmartpassMaxsizeScaffold
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * Shows each message as its own line, 8dp apart, in list order. An empty list leaves only the
 * padded, empty column.
 */
@Composable
fun DescriptionTexts(
    messages: List<String>,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        messages.forEach { message ->
            SmartpassText(
                text = message,
                color = colorResource(R.color.text_color_daily_custom_des_sub),
                style = SmartpassTheme.typography.description,
            )
        }
    }
}

@Composable
fun ListAreaHeader() {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // タイトルテキスト
        SmartpassText(
            text = stringResource(R.string.edit_daily_contents_list_area_header_title),
            color = colorResource(R.color.text_color_daily_custom_des),
            style = SmartpassTheme.typography.sectionTitle,
        )

        Spacer(Modifier.height(16.dp))

        // アイコン付き説明テキスト
        val headerText =
            buildAnnotatedString {
                // The id must match a key in inlineContent below so an image is placed in this
                // slot. The second argument is the alternate text for the slot.
                appendInlineContent("addIcon", "プラスマーク")
                append(stringResource(R.string.edit_daily_contents_list_area_header_message_add))

                append(stringResource(R.string.edit_daily_contents_slash))

                appendInlineContent("addedIcon", "チェックマーク")
                append(stringResource(R.string.edit_daily_contents_list_area_header_message_release))
            }

        // Both icons use 14sp placeholders, so they scale with the font size and stay vertically
        // centred on the text line.
        val inlineContent =
            mapOf(
                "addIcon" to
                    InlineTextContent(
                        Placeholder(
                            width = 14.sp,
                            height = 14.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                        ),
                    ) {
                        Image(
                            painter = painterResource(R.drawable.daily_custom_arrow),
                            contentDescription = stringResource(R.string.edit_daily_contents_plus_mark),
                        )
                    },
                "addedIcon" to
                    InlineTextContent(
                        Placeholder(
                            width = 14.sp,
                            height = 14.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                        ),
                    ) {
                        Image(
                            painter = painterResource(R.drawable.daily_custom_add_button_pushed),
                            contentDescription = stringResource(R.string.edit_daily_contents_pushed_add_button),
                        )
                    },
            )

        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .semantics {
                        testTagsAsResourceId = false
                        // The whole header box gets this description, built with isAdded = false.
                        contentDescription =
                            TalkBackMessage.getHeaderContentDescription(
                                isAdded = false,
                            )
                    },
            contentAlignment = Alignment.Center,
        ) {
            SmartpassAnnotatedText(
                text = headerText,
                color = colorResource(R.color.text_color_daily_custom_des_sub),
                style = SmartpassTheme.typography.headerMessage,
                inlineContent = inlineContent,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
fun GridAreaHeader() {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // タイトルテキスト
        SmartpassText(
            text = stringResource(R.string.edit_daily_contents_grid_area_header_title),
            color = colorResource(R.color.text_color_daily_custom_des),
            style = SmartpassTheme.typography.sectionTitle,
        )

        Spacer(Modifier.height(16.dp))

        // アイコン付き説明テキスト
        val headerText =
            buildAnnotatedString {
                // The sort part has no icon. Only the release part carries an inline image, so
                // "releaseIcon" is the only key in the map below.
                append(stringResource(R.string.edit_daily_contents_grid_area_header_message_sort))

                append(stringResource(R.string.edit_daily_contents_slash))

                appendInlineContent("releaseIcon", "バツマーク")
                append(stringResource(R.string.edit_daily_contents_grid_area_header_message_release))
            }

        val inlineContent =
            mapOf(
                "releaseIcon" to
                    InlineTextContent(
                        Placeholder(
                            width = 14.sp,
                            height = 14.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                        ),
                    ) {
                        Image(
                            painter = painterResource(R.drawable.daily_custom_delete_button),
                            contentDescription = stringResource(R.string.edit_daily_contents_delete_button),
                        )
                    },
            )

        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .semantics { testTagsAsResourceId = false },
            contentAlignment = Alignment.Center,
        ) {
            SmartpassAnnotatedText(
                text = headerText,
                color = colorResource(R.color.text_color_daily_custom_des_sub),
                style = SmartpassTheme.typography.headerMessage,
                inlineContent = inlineContent,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Shows the editable grid with long-press drag reordering. selectedIds comes from the caller,
 * while currentOrder holds the order shown during a drag. At drag end the controller's resulting
 * id list is passed unchanged to onDragAndDropItemMove.
 */
@Suppress("L:LongParameterList", "L:LongMethod")
@Composable
fun EditDailyContents(
    selectedIds: List<DailyContentsId>,
    indexIds: List<DailyContentsId>,
    items: List<EditDailyContentsItem>,
    editDescription: List<String>,
    fixedCards: List<Pair<DailyContentsId, FixedCardType>>,
    onDragAndDropItemReleaseClick: (id: DailyContentsId) -> Unit,
    onDragAndDropItemMove: (ids: List<DailyContentsId>) -> Unit,
    onEditableItemAddClick: (id: DailyContentsId) -> Unit,
    onEditableItemReleaseClick: (id: DailyContentsId) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The local order is seeded from selectedIds only on first composition. Later changes to
    // selectedIds reach it through the LaunchedEffect below, and drag swaps reach it through
    // onIdsSwapped.
    val currentOrder = remember { mutableStateOf(selectedIds) }
    val gridState = rememberLazyGridState()

    // Remembered without keys so the same lambda instance is kept. The controller captures it once
    // when it is created with gridState.
    val onIdsSwapped: (List<DailyContentsId>) -> Unit =
        remember {
            { ids: List<DailyContentsId> -> currentOrder.value = ids }
        }
    val dragAndDropController = remember(gridState) {
        EditDailyContentsDragAndDropState(gridState, onIdsSwapped)
    }
    // Reassigned on every recomposition so the controller always works on the order currently
    // shown, including swaps it reported itself.
    dragAndDropController.currentOrder = currentOrder.value
    // Controller に pendingIds をセット（FixedCard ID のリスト）
    dragAndDropController.pendingIds =
        remember(fixedCards) { fixedCards.map { (id, _) -> DailyContentsId(id.value) } }

    // Runs again whenever the incoming list changes by equality. The controller is updated before
    // the local order is overwritten, so both hold the same list afterwards.
    LaunchedEffect(selectedIds) {
        dragAndDropController.applyExternalSelectedIds(selectedIds)
        currentOrder.value = selectedIds
    }

    BoxWithConstraints(
        modifier =
            modifier
                .fillMaxSize()
                .onGloballyPositioned {
                    // Hands the controller this box's layout coordinates on every placement. This
                    // lets it relate pointer offsets inside the box to grid items.
                    dragAndDropController.onRootLayoutPositioned(it)
                }.pointerInput(Unit) {
                    // A long press is required before a drag begins, so a plain swipe still
                    // reaches the grid as a scroll.
                    detectDragGesturesAfterLongPress(
                        onDragStart = { offset ->
                            dragAndDropController.onDragStart(offset)
                        },
                        onDrag = { change, dragAmount ->
                            val isDragging = dragAndDropController.onDrag(
                                offset = change.position,
                                dragOffset = dragAmount
                            )

                            if (isDragging) {
                            // The change is consumed only while the controller reports an active
                            // drag. Otherwise it is left unconsumed for other handlers.
                            change.consume()
                            }
                         },
                        onDragEnd = {
                            val result = dragAndDropController.onDragEnd()
                            // 生IDリストをそのまま呼び出し側に渡す
                            onDragAndDropItemMove(result)
                        },
                        onDragCancel = {
                            dragAndDropController.onDragCancel(selectedIds)
                        },
                    )
                },
    ) {
        val density = LocalDensity.current
        val cardWidth = dimensionResource(R.dimen.daily_card_width)
        val horizontalPadding = 16.dp // 両サイドのパディング
        val itemSpacing = 8.dp

        // Counts how many cards fit after removing padding on both sides. Each card is charged one
        // spacing, including the last. Example: maxWidth 360dp, card 100dp, padding 16dp: (360 -
        // 32) / (100 + 8) = 3.03, truncated to 3. The width must fit at least one card plus
        // spacing, because GridCells.Fixed requires a positive count.
        val columns =
            remember(maxWidth, density) {
                val availableWidthPx = with(density) { maxWidth.toPx() }
                val cardWidthPx = with(density) { cardWidth.toPx() }
                val horizontalPaddingPx = with(density) { horizontalPadding.toPx() * 2 }
                val itemSpacingPx = with(density) { itemSpacing.toPx() }

                ((availableWidthPx - horizontalPaddingPx) / (cardWidthPx + itemSpacingPx)).toInt()
            }
        // The same column count is passed to the builder so its layout matches the grid's actual
        // columns.
        val gridCells = GridCells.Fixed(columns)
        LazyVerticalGrid(
            columns = gridCells,
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            content =
                EditDailyContentsGridBuilder(
                    items = items,
                    editDescription = editDescription,
                    indexIds = indexIds,
                    fixedCards = fixedCards,
                    columns = columns,
                    dragAndDropController = dragAndDropController,
                    onDragAndDropItemReleaseClick = onDragAndDropItemReleaseClick,
                    onIdAddClick = onEditableItemAddClick,
                    onIdReleaseClick = onEditableItemReleaseClick,
                    currentOrder = currentOrder,
                ),
        )

        val draggedItem = dragAndDropController.draggedItem
        if (draggedItem != null) {
            // The dragged card is drawn as a separate floating copy, above the grid, at the
            // controller's absolute position. zIndex keeps it over the grid items.
            Box(
                modifier =
                    Modifier
                        .graphicsLayer {
                            // The position is read inside the graphicsLayer block, so it is
                            // applied at draw time rather than during composition.
                            translationX = dragAndDropController.absolutePosition.x
                            translationY = dragAndDropController.absolutePosition.y
                        }.zIndex(100f),
                contentAlignment = Alignment.TopStart,
            ) {
                EditDailyCardOverlayItem(
                    draggedItem,
                    {},
                    null,
                    DragState.Dragging,
                )
            }
        }
    }
}

@Suppress("LongMethod")
@Composable
fun EditDailyContentsScreen(
    viewModel: EditDailyContentsViewModel,
    onClickBack: () -> Unit,
) {
    val changedFlow = viewModel.changedFlow.collectAsStateWithLifecycle()
    val items = viewModel.itemsFlow.collectAsStateWithLifecycle()
    val selectedIds = viewModel.selectedIdsFlow.collectAsStateWithLifecycle()
    val indexIds = viewModel.indexIdsFlow.collectAsStateWithLifecycle()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so the observer moves with it when the owner changes. Adding an observer
    // replays events up to the current state, so reloadData also runs immediately if the owner is
    // already resumed. After that it runs on every later resume.
    DisposableEffect(lifecycleOwner) {
        val observer =
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    viewModel.reloadData()
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Removing the observer here stops reloads from reaching this screen's view model
            // after it leaves composition.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    SmartpassMaxsizeScaffold(
        containerColor = SmartpassTheme.backgroundColors.despa,
        topBar = {
            EditDailyContentsScreenTopBar(
                viewModel = viewModel,
                changed = changedFlow,
                actionOnClickBack = {
                    onClickBack()
                },
            )
        },
        floatingActionButton = {
            EditDailyContentsSaveButton(
                enabled = changedFlow.value,
                onClick = { viewModel.save() },
                modifier = Modifier,
            )
        },
        content = { contentPadding ->
            EditDailyContents(
                selectedIds = selectedIds.value,
                indexIds = indexIds.value,
                items = items.value,
                editDescription = viewModel.getEditDescription(),
                fixedCards = viewModel._fixedCards.collectAsStateWithLifecycle().value,
                onDragAndDropItemReleaseClick = viewModel::onDragAndDropItemReleaseClick,
                onDragAndDropItemMove = viewModel::onDragAndDropItemMove,
                onEditableItemAddClick = viewModel::onEditableItemAddClick,
                onEditableItemReleaseClick = viewModel::onEditableItemReleaseClick,
                modifier = Modifier.padding(paddingValues = contentPadding),
            )
        },
    )

    // Runs once per entry into composition, after the first frame's composition, and not on later
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.cleanupLoggedInIds()
        viewModel.initCleanOfLogoutIds()
    }
}

@Composable
fun EditDailyContentsSaveButton(
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Fixed at 88dp tall with 20dp vertical padding, which leaves 48dp for the button image.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(88.dp)
                .padding(horizontal = 16.dp, vertical = 20.dp),
        contentAlignment = Alignment.Center,
    ) {
        // 変更がない間は無効表示の画像にしてタップも無効にする
        Image(
            painter =
                painterResource(
                    if (enabled) {
                        // The enabled flag picks the image and also gates the click, so a disabled
                        // button never calls onClick.
                        R.drawable.daily_content_edit_save_button
                    } else {
                        R.drawable.daily_content_edit_save_button_disable
                    },
                ),
            contentDescription = stringResource(R.string.edit_daily_contents_save_button),
            modifier =
                Modifier
                    .wrapContentSize()
                    .clickable(enabled = enabled) { onClick() },
        )
    }
}
