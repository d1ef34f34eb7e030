/*
 * Builds the Compose screen for editing the daily cards: a scaffold with a title bar and a save
 * button wraps a lazy grid holding the chosen cards, the fixed cards, the list of every card and
 * the notes. EditDailyContentsScreen collects the view model's flows and passes their values down,
 * and each tap or move goes back through a view model method reference. EditDailyContents keeps
 * the shown order in local Compose state and shares it with EditDailyContentsDragAndDropState,
 * which the grid's pointer handler calls in the order drag start, drag, then drag end or cancel. A
 * new selectedIds from the view model overwrites the local order, and a finished drag hands the
 * controller's order to onDragAndDropItemMove. The two header composables lay out a title plus a
 * centered line of text with 14sp inline icons.
 */
package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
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
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.BackButton
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.component.maxWidthScaffold

/** TalkBack text of the header over the list of all cards. */
internal const val SELECT_DESCRIPTION = "プラスマークで追加、チェックマークで解除"

/** TalkBack text of the header over the chosen cards. */
internal const val DRAG_AND_DROP_DESCRIPTION = "ドラッグ＆ドロップで並び替え、バツマークで解除"

/**
 * Shows each message as its own text line, 8dp apart, in list order; an empty list leaves only the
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
                style = SmartpassTheme.typography.bodyS,
            )
        }
    }
}

/**
 * Header of the list of all cards: a title, a 16dp gap, then one centered line whose two inline
 * icons come from the keys of inlineContent below.
 */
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
            style = SmartpassTheme.typography.labelL,
        )

        Spacer(Modifier.height(16.dp))

        // アイコン付き説明テキスト
        val headerText =
            buildAnnotatedString {
                // The id passed here must equal a key in inlineContent for that icon to be drawn
                // in the placeholder; the second argument is the alternate text kept in the string
                // in place of the icon.
                appendInlineContent("addIcon", "プラスマーク")
                append(stringResource(R.string.edit_daily_contents_list_area_header_message_add))

                // The separator string sits between the add part and the release part of the same
                // line.
                append(stringResource(R.string.edit_daily_contents_slash))

                appendInlineContent("addedIcon", "チェックマーク")
                append(stringResource(R.string.edit_daily_contents_list_area_header_message_release))
            }

        // Placeholders are sized in sp, so the icons grow and shrink with the font scale like the
        // text around them, and they sit centered on the text line.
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

        // The Box carries the fixed SELECT_DESCRIPTION as its TalkBack text, while the text itself
        // is centered across the full width.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .semantics { contentDescription = SELECT_DESCRIPTION },
            contentAlignment = Alignment.Center,
        ) {
            SmartpassAnnotatedText(
                text = headerText,
                color = colorResource(R.color.text_color_daily_custom_des_sub),
                style = SmartpassTheme.typography.bodyS,
                inlineContent = inlineContent,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Header of the chosen cards, built like ListAreaHeader but with a single inline icon: the sorting
 * hint has no icon, and only the release part has one.
 */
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
            style = SmartpassTheme.typography.labelL,
        )

        Spacer(Modifier.height(16.dp))

        // アイコン付き説明テキスト
        val headerText =
            buildAnnotatedString {
                append(stringResource(R.string.edit_daily_contents_grid_area_header_message_sort))

                append(stringResource(R.string.edit_daily_contents_slash))

                // "releaseIcon" must match the single key of the inlineContent map below.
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

        // DRAG_AND_DROP_DESCRIPTION is attached here as this header's TalkBack text.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .semantics { contentDescription = DRAG_AND_DROP_DESCRIPTION },
            contentAlignment = Alignment.Center,
        ) {
            SmartpassAnnotatedText(
                text = headerText,
                color = colorResource(R.color.text_color_daily_custom_des_sub),
                style = SmartpassTheme.typography.bodyS,
                inlineContent = inlineContent,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * The edit grid: the chosen cards (long press and drag to reorder, X to remove) followed by the
 * fixed cards, then the list of every card (plus to add, check to remove), then the notes.
 * selectedIds comes from the view model; during a drag the local order is shown, and at drag end
 * the resulting order goes to onDragAndDropItemMove.
 */
@Suppress("LongParameterList", "LongMethod")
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
    // Seeded from selectedIds; later changes arrive through the effect below, and drag moves
    // through onIdsSwapped.
    val currentOrder = remember { mutableStateOf(selectedIds) }
    // The same grid state goes both to the controller and to the LazyVerticalGrid below, so both
    // work against one scroll position and one set of visible items.
    val gridState = rememberLazyGridState()
    // Keyed on gridState, which is itself remembered, so the controller is built once; its
    // callback writes the new order into currentOrder, which recomposes the grid with the swapped
    // cards during a drag.
    val dragAndDropController = remember(gridState) {
        EditDailyContentsDragAndDropState(gridState) { ids -> currentOrder.value = ids }
    }
    // These three assignments run on every recomposition, so the controller always holds the
    // order, items and fixed card ids of the latest composition.
    dragAndDropController.currentOrder = currentOrder.value
    dragAndDropController.items = items
    // Only the ids of the fixed cards are passed on, and the list is rebuilt only when fixedCards
    // changes.
    dragAndDropController.pendingIds = remember(fixedCards) { fixedCards.map { it.first } }
    // The pointerInput block below is keyed on Unit and never restarts, so it reads selectedIds
    // through this holder to get the current list on cancel instead of the list from the first
    // composition.
    val latestSelectedIds = rememberUpdatedState(selectedIds)

    // Runs at first composition and whenever selectedIds changes: the controller is told first,
    // then the local order is replaced, so any locally shown order is dropped in favour of the
    // view model's list, e.g. after an X tap removes an id.
    LaunchedEffect(selectedIds) {
        dragAndDropController.applyExternalSelectedIds(selectedIds)
        currentOrder.value = selectedIds
    }

    // Each placement of this box passes its layout coordinates to the controller. On drag end the
    // order returned by onDragEnd is reported through onDragAndDropItemMove, and on cancel the
    // controller gets the latest selectedIds.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .onGloballyPositioned { dragAndDropController.onRootLayoutPositioned(it) }
            .pointerInput(Unit) {
                // A long press comes first, so a plain swipe still scrolls the grid.
                detectDragGesturesAfterLongPress(
                    onDragStart = { offset -> dragAndDropController.onDragStart(offset) },
                    onDrag = { change, dragAmount ->
                        if (dragAndDropController.onDrag(change.position, dragAmount)) {
                            // The pointer change is consumed only when the controller reports that
                            // it handled the move; otherwise it is left unconsumed.
                            change.consume()
                        }
                    },
                    onDragEnd = { onDragAndDropItemMove(dragAndDropController.onDragEnd()) },
                    onDragCancel = { dragAndDropController.onDragCancel(latestSelectedIds.value) },
                )
            },
    ) {
        // Density is needed to turn the dp sizes into pixels for the column count.
        val density = LocalDensity.current
        val cardWidth = dimensionResource(R.dimen.daily_card_width)
        val horizontalPadding = 16.dp
        val itemSpacing = 8.dp
        // How many cards fit after the padding on both sides; each card is charged one spacing.
        // At least one column, as GridCells.Fixed needs a positive count.
        val columns = remember(maxWidth, density, cardWidth) {
            // Both sides are in pixels, so the ratio matches the dp ratio, and toInt truncates.
            // Example with a 100dp card: at 360dp wide, (360 − 32) / 108 ≈ 3.04 gives 3 columns;
            // at 348dp, 316 / 108 ≈ 2.93 gives 2, because the last card is charged a spacing too.
            with(density) {
                ((maxWidth.toPx() - horizontalPadding.toPx() * 2) / (cardWidth.toPx() + itemSpacing.toPx()))
                    .toInt()
                    .coerceAtLeast(1)
            }
        }
        // A fixed count is used so that the grid and editDailyContentsGrid, which also gets the
        // count, agree on how many cards make up a row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
        ) {
            // The grid is fed currentOrder rather than selectedIds, so the swaps made during a
            // drag show at once, before the view model hears of them at drag end.
            editDailyContentsGrid(
                orderedIds = currentOrder.value,
                items = items,
                dragAndDropState = dragAndDropController,
                onDragAndDropItemReleaseClick = onDragAndDropItemReleaseClick,
                fixedCards = fixedCards,
                columns = columns,
                editableIds = indexIds,
                onEditableItemAddClick = onEditableItemAddClick,
                onEditableItemReleaseClick = onEditableItemReleaseClick,
                editDescription = editDescription,
            )
        }

        // While the controller holds a dragged item, a floating copy is composed on top of the
        // grid; once the controller holds none, the copy leaves the composition.
        val draggedItem = dragAndDropController.draggedItem
        if (draggedItem != null) {
            // The dragged card is drawn as a floating copy above the grid at the controller's
            // position, read at draw time.
            Box(
                modifier = Modifier
                    .graphicsLayer {
                        translationX = dragAndDropController.absolutePosition.x
                        translationY = dragAndDropController.absolutePosition.y
                    }
                    .zIndex(100f),
                contentAlignment = Alignment.TopStart,
            ) {
                // The copy's delete action is a no-op, and it is drawn in the Dragging state so it
                // looks different from the cards in the grid.
                EditDailyContentItem(
                    item = draggedItem,
                    onDeleteClick = {},
                    state = DragState.Dragging,
                )
            }
        }
    }
}

/**
 * The title bar: back goes through the fragment, which asks first when there are unsaved edits.
 */
@Composable
fun EditDailyContentsScreenTopBar(onClickBack: () -> Unit) {
    TopAppBar(
        title = stringResource(R.string.edit_daily_contents_title),
        navigationIcon = { BackButton(onClick = onClickBack) },
    )
}

/**
 * Connects the view model to the screen: its four flows become Compose state, and its methods
 * become the callbacks of EditDailyContents and of the scaffold.
 */
@Suppress("LongMethod")
@Composable
internal fun EditDailyContentsScreen(
    viewModel: EditDailyContentsViewModel,
    onClickBack: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED; changed
    // is passed on as a State, so only the reader of its value depends on it.
    val changed = viewModel.changedFlow.collectAsStateWithLifecycle()
    val items = viewModel.itemsFlow.collectAsStateWithLifecycle()
    val selectedIds = viewModel.selectedIdsFlow.collectAsStateWithLifecycle()
    val indexIds = viewModel.indexIdsFlow.collectAsStateWithLifecycle()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Reads the cards again on every resume (the first one included) while this screen is shown.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.reloadData()
            }
        }
        // The observer is removed when the effect leaves the composition or lifecycleOwner
        // changes, so a screen that is no longer shown causes no reloads.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // getEditDescription and fixedCards are read again on each recomposition of this content
    // lambda, while onClickSave calls save on the view model.
    EditDailyContentsScaffold(
        changed = changed,
        onClickBack = onClickBack,
        onClickSave = { viewModel.save() },
    ) { contentPadding ->
        EditDailyContents(
            selectedIds = selectedIds.value,
            indexIds = indexIds.value,
            items = items.value,
            editDescription = viewModel.getEditDescription(),
            fixedCards = viewModel.fixedCards,
            onDragAndDropItemReleaseClick = viewModel::onDragAndDropItemReleaseClick,
            onDragAndDropItemMove = viewModel::onDragAndDropItemMove,
            onEditableItemAddClick = viewModel::onEditableItemAddClick,
            onEditableItemReleaseClick = viewModel::onEditableItemReleaseClick,
            modifier = Modifier.padding(paddingValues = contentPadding),
        )
    }
}

/**
 * Title bar, content and the save button at the bottom, which is enabled once something changed.
 */
@Composable
fun EditDailyContentsScaffold(
    changed: State<Boolean>,
    onClickBack: () -> Unit,
    onClickSave: () -> Unit,
    content: @Composable (androidx.compose.foundation.layout.PaddingValues) -> Unit,
) {
    // The save button goes in the floating action button slot, and changed.value is read inside
    // that slot lambda, so a change of the changed flag re-runs the slot.
    maxWidthScaffold(
        containerColor = SmartpassTheme.color.background.level1,
        topBar = { EditDailyContentsScreenTopBar(onClickBack = onClickBack) },
        floatingActionButton = {
            EditDailyContentsSaveButton(
                enabled = changed.value,
                onClick = onClickSave,
                modifier = Modifier,
            )
        },
        content = content,
    )
}

@Composable
fun EditDailyContentsSaveButton(
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The 88dp height is set before the padding, so the padding lies inside it: 88 − 2 × 20 leaves
    // 48dp of height for the image.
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
                        // This image is shown when enabled is true, which the scaffold takes from
                        // the changed state.
                        R.drawable.daily_content_edit_save_button
                    } else {
                        // This disabled image goes together with clickable(enabled = false) below,
                        // so in this state the image neither looks tappable nor calls onClick.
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
