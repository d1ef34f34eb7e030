/*
 * Implements a single untyped callback whose mode decides how the captured value and the argument
 * are cast. Mode 0 reads the captured value as a successful UI state and the argument as a
 * LazyListScope, then builds the help list from them. Any other mode reads the captured value as
 * the view model and the stored callback as the click dispatcher.
 */
package com.lanretix.smartpass.ui.help

import androidx.compose.foundation.lazy.LazyListScope
import com.lanretix.pass.launcher.app.analytics.firebase.AnalyticsDispatcher
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.Help

// Help list callbacks, selected by mode.
class HelpListLambda(
    private val captured: Any,
    private val onClickItem: (Any?) -> Any?,
    private val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any = when (mode) {
        0 -> { // Fills the list with a header, the items and a spacer per section
            val scope = p1 as LazyListScope
            val uiState = captured as UiState.Success
            // Sections are emitted in list order. A section with no items still gets its header
            // and its spacer, with zero rows between them.
            for (section in uiState.help.sections) {
                scope.item(
                    key = null, contentType = "Section",
                    content = HelpSectionHeaderLambda(section)
                )
                val items = section.items
                // Null keys leave rows keyed by position. Each row's content type comes from
                // HelpValueLambda mode 0, so every help item shares one type.
                scope.items(
                    count = items.size,
                    key = null,
                    contentType = HelpItemsTypeLambda(HelpValueLambda(0), items),
                    itemContent = HelpItemContentLambda(items, onClickItem)
                )
                scope.item(
                    key = null, contentType = "Spacer",
                    content = `ComposableSingletons$HelpScreenKt`.helpItemLambda
                )
            }
            Unit
        }
        else -> { // Logs the item tap, then forwards the click
            val it = p1 as Help.Item
            val viewModel = captured as HelpViewModel
            val onClick = onClickItem as ActionDispatcher
            // The item's title goes into the logged event before the click is forwarded.
            viewModel.firebaseEvent.send(
                FirebaseAnalyticsCustomEvent.ListItemTap,
                AnalyticsDispatcher(it.title, 28)
            )
            onClick(it)
            Unit
        }
    }
}
