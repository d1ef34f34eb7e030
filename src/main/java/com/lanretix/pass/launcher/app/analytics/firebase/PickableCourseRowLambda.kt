/*
 * Runs one of three actions over six untyped values held by the instance. Selector 0 forwards them
 * as nullable strings to MusicPlayer.buildTap together with the event-parameter object. Selector 1
 * and every other selector treat the argument as a LazyListScope. They add one lazy item per chat
 * log or per course panel, with key, contentType and content helpers all built over that same
 * list. The held values are cast only inside invoke, so a value of the wrong type fails when the
 * function runs, not when it is created.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Dp
import com.lanretix.smartpass.ui.ai.AiChatItemLabelFunction
import com.lanretix.smartpass.ui.ai.AiChatItemsIndexed1
import com.lanretix.smartpass.ui.ai.AiChatItemsIndexed2
import com.lanretix.smartpass.ui.ai.AiChatItemsIndexed3
import com.lanretix.smartpass.ui.ai.previewUiState
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.AiChatUiState
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.weekly.FrameClickCallback
import com.lanretix.smartpass.ui.home.weekly.ItemKeyFormatter
import com.lanretix.smartpass.ui.home.weekly.SampleWeeklyItem
import com.lanretix.smartpass.ui.home.weekly.WeeklyItemClickCallback
import com.lanretix.smartpass.ui.home.weekly.WeeklyPanelsItemsIndexed1
import com.lanretix.smartpass.ui.home.weekly.WeeklyPanelsItemsIndexed2
import com.lanretix.smartpass.ui.home.weekly.WeeklyPanelsItemsIndexed3
import dev.chrisbanes.haze.HazeState

class PickableCourseRowLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val selector: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // The casts to Function0<Unit>, Function1 and MutableState<Dp> check only the raw type
        // because of erasure, so a wrong type argument surfaces later, where the value is used.
        @Suppress("UNCHECKED_CAST")
        when (selector) {
            0 -> {
                value as FirebaseAnalyticsEventParams
                // The six values go in constructor order, first to sixth, and the params object
                // goes last; the result of buildTap is returned as is.
                return FirebaseAnalyticsEventComponent.MusicPlayer.buildTap(
                    first as String?,
                    second as String?,
                    third as String?,
                    fourth as String?,
                    fifth as String?,
                    sixth as String?,
                    value,
                )
            }
            1 -> {
                val aiChatItemLabelFunction = AiChatItemLabelFunction(1)
                val aiChatUiState = first as AiChatUiState.Main
                // logs is read once and passed to the key, contentType and content helpers, so all
                // three index the same list that sets the item count.
                val logs = aiChatUiState.logs
                // Reading the top-level property initializes its file class.
                previewUiState
                val hazeState = second as HazeState
                val onAction = third as Function0<Unit>
                val aiChatItemsIndexed1 = AiChatItemsIndexed1(aiChatItemLabelFunction, logs)
                val aiChatItemsIndexed2 = AiChatItemsIndexed2(logs)
                val contentTap = fourth as Function1<AiChatItem, Unit>
                val onTimezoneChange = fifth as Function1<Any?, Unit>
                val horizontalPaddingState = sixth as androidx.compose.runtime.MutableState<Dp>
                // count equals logs.size, so empty logs add no items; LazyListScope.items returns
                // Unit.
                return (value as LazyListScope).items(
                    count = logs.size,
                    key = aiChatItemsIndexed1,
                    contentType = aiChatItemsIndexed2,
                    itemContent = AiChatItemsIndexed3(logs, hazeState, onAction, contentTap, onTimezoneChange, horizontalPaddingState),
                )
            }
            else -> {
                val itemKeyFormatter = ItemKeyFormatter(1)
                // This branch maps the held values in a different order from the chat branch:
                // fifth is the list state, sixth the item callback, and fourth the scroll state.
                val pickableCourse = first as TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.PickableCourse
                val coursePanels = pickableCourse.coursePanels
                // SampleWeeklyItem is evaluated only for its side effect and the value is
                // discarded, as previewUiState is in the branch above.
                SampleWeeklyItem
                val listState = fifth as LazyListState
                val weeklyItemClickCallback = sixth as WeeklyItemClickCallback
                val weeklyPanelsItemsIndexed1 = WeeklyPanelsItemsIndexed1(itemKeyFormatter, coursePanels)
                val weeklyPanelsItemsIndexed2 = WeeklyPanelsItemsIndexed2(coursePanels)
                // second and third share the type FrameClickCallback, so a swap would still
                // compile; second goes to the content as the shelf callback and third as the panel
                // callback.
                val shelfClickCallback = second as FrameClickCallback
                val panelClickCallback = third as FrameClickCallback
                val scrollableState = fourth as ScrollableState
                // One item is added per course panel, so an empty coursePanels adds nothing;
                // pickableCourse itself is also handed to the content builder.
                return (value as LazyListScope).items(
                    count = coursePanels.size,
                    key = weeklyPanelsItemsIndexed1,
                    contentType = weeklyPanelsItemsIndexed2,
                    itemContent = WeeklyPanelsItemsIndexed3(
                        coursePanels,
                        pickableCourse,
                        shelfClickCallback,
                        panelClickCallback,
                        scrollableState,
                        listState,
                        weeklyItemClickCallback,
                    ),
                )
            }
        }
    }
}
