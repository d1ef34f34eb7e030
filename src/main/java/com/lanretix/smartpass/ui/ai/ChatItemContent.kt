/*
 * Renders one entry of the AI chat list. Given a position, it looks up the item in items and picks
 * the composable that matches the item's runtime subclass. The Thinking, TimeStamp, Message,
 * Options, GroundingMessage and user Message branches apply the same horizontal padding as a
 * modifier from paddingState. The bubble, option, shelf and user rows also share hazeState and the
 * action and selection callbacks, so one instance serves every row. Because paddingState.value is
 * read during composition, changing that state recomposes the rows that read it.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.ai.data.UserAiChatItem

import dev.chrisbanes.haze.HazeState

/**
 * Keeps the list, callbacks and padding state as fields, so the object can be passed wherever a
 * composable (LazyItemScope, Int) -> Unit is expected.
 */
internal class ChatItemContent(
    val items: List<AiChatItem>,
    val hazeState: HazeState,
    val onAction: () -> Unit,
    val onOptionSelected: (PontaAiChatItem.SelectableData) -> Unit,
    val onGroundingSelected: (List<PontaAiChatItem.SelectableData>) -> Unit,
    val paddingState: MutableState<Dp>
) : @Composable (LazyItemScope, Int) -> Unit {

    /**
     * Reads items[index] on each call, so an index outside 0 until items.size throws
     * IndexOutOfBoundsException.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Empty draws nothing. Options decides isFirst from position alone, so it is true only at
        // index 0, while Message and GroundingMessage take isFirst from the item itself. Shelf
        // receives the padding as contentPadding rather than as a modifier. Its item clicks reuse
        // onOptionSelected, so a shelf tap reaches the same handler as picking an option.
        when (val item = items[index]) {
            is PontaAiChatItem.Empty -> {}
            is PontaAiChatItem.Thinking -> ThinkingIndicator(
                modifier = Modifier.padding(horizontal = paddingState.value),
            )

            is PontaAiChatItem.TimeStamp -> DateLabel(
                text = item.formatted,
                modifier = Modifier.padding(horizontal = paddingState.value)
            )

            is PontaAiChatItem.Message -> PontaTextMessage(
                text = item.text,
                isFirst = item.isFirst,
                modifier = Modifier.padding(horizontal = paddingState.value),
                hazeState = hazeState,
                onAction = onAction
            )

            is PontaAiChatItem.Options -> OptionGroup(
                items = item.items,
                isFirst = index == 0,
                modifier = Modifier.padding(horizontal = paddingState.value),
                hazeState = hazeState,
                onSelected = onOptionSelected,
                onGroundingSelected = onGroundingSelected
            )

            is PontaAiChatItem.GroundingMessage -> PontaMessage(
                text = item.text,
                isFirst = item.isFirst,
                modifier = Modifier.padding(horizontal = paddingState.value),
                citations = item.citations,
                searchKeywords = item.searchKeywords,
                onAction = onAction,
                hazeState = hazeState,
                // Reuse the wrapper until the callback changes
                onGroundingSelected = remember(onGroundingSelected) {
                    // The wrapper passes each list straight to onGroundingSelected. Keying
                    // remember on that callback means recompositions that supply the same callback
                    // instance hand PontaMessage the same wrapper object.
                    OnSelectionChangedWrapper(onGroundingSelected)
                }
            )

            is PontaAiChatItem.Shelf -> ShelfRow(
                items = item.items,
                hazeState = hazeState,
                contentPadding = PaddingValues(horizontal = paddingState.value),
                onItemClick = onOptionSelected
            )

            is UserAiChatItem.Message -> UserMessage(
                text = item.text,
                modifier = Modifier.padding(horizontal = paddingState.value),
                hazeState = hazeState
            )
        }
    }
}
