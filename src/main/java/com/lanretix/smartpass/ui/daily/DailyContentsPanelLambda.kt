/*
 * Captures the arguments of one of two composables, the daily-contents edit screen or the Ponta
 * shelf, so that composable can be called again later through a single (Composer, Int) function.
 * Each secondary constructor fills only its own screen's fields and fixes kind, leaving the other
 * screen's fields null. The primary constructor is private, so those two constructors are the only
 * way to build an instance, and kind is only ever 0 or 1. invoke branches on kind, unwraps what
 * the chosen target needs and passes the captured flags on.
 */
package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.ponta.PointFrameData
import com.lanretix.smartpass.ui.home.ponta.PontaShelf

// Restarts either the edit screen (kind 0) or the Ponta shelf (kind 1) with the captured arguments.
class DailyContentsPanelLambda private constructor(
    val kind: Int,
    val dragAndDropIds: List<DailyContentsId>? = null,
    val editableIds: List<DailyContentsId>? = null,
    val dailyContentsItemList: List<EditDailyContentsItem>? = null,
    val editDescription: List<String>? = null,
    val fixedCards: List<DailyContentsId>? = null,
    val onDragAndDropItemReleaseClick: ((DailyContentsId) -> Unit)? = null,
    val onDragAndDropItemMove: ((DailyContentsId) -> Unit)? = null,
    val onEditableItemAddClick: ((DailyContentsId) -> Unit)? = null,
    val onEditableItemReleaseClick: ((DailyContentsId) -> Unit)? = null,
    val modifier: Modifier? = null,
    val uiState: TabOsusumeViewModel.PontaPointUiState.Success? = null,
    val onPontaAction: ((Any?) -> Unit)? = null,
    val firstPontaCallback: ((Any?, Any?) -> Unit)? = null,
    val secondPontaCallback: ((Any?, Any?) -> Unit)? = null,
    val thirdPontaCallback: ((Any?, Any?) -> Unit)? = null,
    val fourthPontaCallback: ((Any?, Any?) -> Unit)? = null,
    val fifthPontaCallback: ((Any?, Any?) -> Unit)? = null,
    val sixthPontaCallback: ((Any?, Any?) -> Unit)? = null,
    val scrollableState: ScrollableState? = null,
    val trailingPontaCallback: ((Any?) -> Unit)? = null,
    val changedFlags: Int = 0,
    val extraFlags: Int = 0
) : Function2<Composer, Int, Unit> {

    /**
     * Builds the Ponta-shelf variant with kind 1. Only uiState must be non-null; every callback
     * and the scroll state may be null and reach PontaShelf unchanged.
     */
    constructor(
        uiState: TabOsusumeViewModel.PontaPointUiState.Success,
        onPontaAction: ((Any?) -> Unit)?,
        firstPontaCallback: ((Any?, Any?) -> Unit)?,
        secondPontaCallback: ((Any?, Any?) -> Unit)?,
        thirdPontaCallback: ((Any?, Any?) -> Unit)?,
        fourthPontaCallback: ((Any?, Any?) -> Unit)?,
        fifthPontaCallback: ((Any?, Any?) -> Unit)?,
        sixthPontaCallback: ((Any?, Any?) -> Unit)?,
        scrollableState: ScrollableState?,
        trailingPontaCallback: ((Any?) -> Unit)?,
        changedFlags: Int,
        extraFlags: Int
    ) : this(
        kind = 1,
        uiState = uiState,
        onPontaAction = onPontaAction,
        firstPontaCallback = firstPontaCallback,
        secondPontaCallback = secondPontaCallback,
        thirdPontaCallback = thirdPontaCallback,
        fourthPontaCallback = fourthPontaCallback,
        fifthPontaCallback = fifthPontaCallback,
        sixthPontaCallback = sixthPontaCallback,
        scrollableState = scrollableState,
        trailingPontaCallback = trailingPontaCallback,
        changedFlags = changedFlags,
        extraFlags = extraFlags
    )

    /**
     * Builds the edit-screen variant with kind 0. Its lists and four callbacks have non-null
     * parameter types, which is what lets invoke unwrap them with !! without failing. modifier may
     * still be null and is passed through as is.
     */
    constructor(
        dragAndDropIds: List<DailyContentsId>,
        editableIds: List<DailyContentsId>,
        dailyContentsItemList: List<EditDailyContentsItem>,
        editDescription: List<String>,
        fixedCards: List<DailyContentsId>,
        onDragAndDropItemReleaseClick: (DailyContentsId) -> Unit,
        onDragAndDropItemMove: (DailyContentsId) -> Unit,
        onEditableItemAddClick: (DailyContentsId) -> Unit,
        onEditableItemReleaseClick: (DailyContentsId) -> Unit,
        modifier: Modifier?,
        changedFlags: Int,
        extraFlags: Int
    ) : this(
        kind = 0,
        dragAndDropIds = dragAndDropIds,
        editableIds = editableIds,
        dailyContentsItemList = dailyContentsItemList,
        editDescription = editDescription,
        fixedCards = fixedCards,
        onDragAndDropItemReleaseClick = onDragAndDropItemReleaseClick,
        onDragAndDropItemMove = onDragAndDropItemMove,
        onEditableItemAddClick = onEditableItemAddClick,
        onEditableItemReleaseClick = onEditableItemReleaseClick,
        modifier = modifier,
        changedFlags = changedFlags,
        extraFlags = extraFlags
    )

    /**
     * The Int argument c is not read. The flags given to the target come from changedFlags and
     * extraFlags captured at construction, so repeated calls on one instance pass the same values.
     */
    override fun invoke(composer: Composer, c: Int) {
        // Any kind other than 0 falls to the Ponta branch. Since only the two constructors set
        // kind, that branch always means kind 1.
        when (kind) {
            // The arguments after modifier are positional: the composer, then changedFlags with
            // bit 0 set and passed through updateChangedFlags, then extraFlags unchanged. For
            // example, changedFlags 6 becomes 6 or 1 = 7 before that call.
            0 -> EditDailyContents(
                dragAndDropIds = dragAndDropIds!!,
                editableIds = editableIds!!,
                dailyContentsItemList = dailyContentsItemList!!,
                editDescription = editDescription!!,
                fixedCards = fixedCards!!,
                onDragAndDropItemReleaseClick = onDragAndDropItemReleaseClick!!,
                onDragAndDropItemMove = onDragAndDropItemMove!!,
                onEditableItemAddClick = onEditableItemAddClick!!,
                onEditableItemReleaseClick = onEditableItemReleaseClick!!,
                modifier = modifier,
                composer,
                updateChangedFlags(changedFlags or 1),
                extraFlags
            )
            else -> {
                val config = PointFrameData
                // The kind-1 constructor takes uiState as a non-null parameter, so this unwrap
                // holds for every instance built that way.
                val state = uiState!!
                val action = onPontaAction
                // PontaShelf receives the ten captured values in constructor order, followed by
                // the composer and the same flag handling as the edit branch.
                PontaShelf(
                    state,
                    action,
                    firstPontaCallback,
                    secondPontaCallback,
                    thirdPontaCallback,
                    fourthPontaCallback,
                    fifthPontaCallback,
                    sixthPontaCallback,
                    scrollableState,
                    trailingPontaCallback,
                    composer,
                    updateChangedFlags(changedFlags or 1),
                    extraFlags
                )
            }
        }
    }
}
