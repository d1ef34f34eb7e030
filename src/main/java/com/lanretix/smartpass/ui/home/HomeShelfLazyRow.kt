/*
 * Renders a horizontal shelf of items with 8dp spacing and a trailing slot after them, keeping its
 * scroll state saved per list key and suffix. The same LazyListState is passed to each item's
 * content, to the fling behavior provider and to two optional observers. The first observer
 * reports the first visible index together with its offset, while the second reports only changes
 * of the first visible index.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged

object HomeShelfLazyRow

@Composable
internal fun <T> HomeShelfLazyRow(
    contents: List<T>,
    key: (Int, T) -> Any,
    listKey: String,
    keySuffix: String?,
    modifier: Modifier = Modifier,
    flingBehaviorProvider: @Composable ((LazyListState) -> FlingBehavior) = { ScrollableDefaults.flingBehavior() },
    onVisibleItemChanged: ((Pair<Int, Int>) -> Unit)? = null,
    onIndexChanged: ((Int) -> Unit)? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp, 0.dp),
    lazyRowContent: @Composable () -> Unit = {},
    contentItem: @Composable LazyItemScope.(LazyListState, IndexedValue<T>) -> Unit,
) {
    // Scroll position is saved separately for each list key and suffix.
    val listState = rememberSaveable(
        "${listKey}_$keySuffix",
        saver = LazyListState.Saver,
        key = "${listKey}_$keySuffix",
    ) { LazyListState() }
    // The callback is read through rememberUpdatedState, so a new lambda from recomposition is
    // used without restarting the collector keyed on listState.
    if (onVisibleItemChanged != null) {
        val currentOnVisibleItemChanged = rememberUpdatedState<(Pair<Int, Int>) -> Unit>(onVisibleItemChanged)
        LaunchedEffect(listState) {
            snapshotFlow {
                // Emits a pair such as (3, 40) when item 3 is first and scrolled 40 px; equal
                // consecutive pairs are not re-emitted.
                listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
            }.collect { currentOnVisibleItemChanged.value(it) }
        }
    }
    if (onIndexChanged != null) {
        // Keyed on the list key and suffix, so this collector restarts when either of them
        // changes.
        LaunchedEffect("${listKey}_$keySuffix") {
            snapshotFlow { listState.firstVisibleItemIndex }
                .distinctUntilChanged()
                .collect { index -> onIndexChanged(index) }
        }
    }
    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        flingBehavior = flingBehaviorProvider(listState),
    ) {
        // Item keys come from the caller's key function applied to index and item; LazyRow rejects
        // duplicate keys with an exception.
        itemsIndexed(contents, key = key) { index, item ->
            contentItem(listState, IndexedValue(index, item))
        }
        // Trailing slot after the content cards.
        item {
            // Composed after the last content item, even when contents is empty.
            lazyRowContent()
        }
    }
}
