/*
 * Fills a lazy row with one keyed item per element of contents, each drawn by content, and then
 * one trailing item drawn by header. invoke runs inside a LazyListScope builder, and the call
 * order places the header after the last element. The state field is stored but not read here.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable

class HomeShelfRowItems<T>(
    contents: List<T>,
    key: (index: Int, item: T) -> Any,
    content: @Composable (index: Int, item: T) -> Unit,
    state: LazyListState,
    header: @Composable () -> Unit,
) : Function1<LazyListScope, Unit> {
    private val contents: List<T> = contents
    private val key: (index: Int, item: T) -> Any = key
    /**
     * カードの内容を表す Composable 関数
     */
    private val content: @Composable (index: Int, item: T) -> Unit = content
    private val state: LazyListState = state
    /**
     * 行の末尾に追加で表示する Composable 関数
     */
    private val header: @Composable () -> Unit = header

    override fun invoke(scope: LazyListScope) {
        // key(index, item) must give a different key for each element, because lazy lists reject
        // duplicate keys at runtime.
        scope.itemsIndexed(contents, key = key) { index, item ->
            content(index, item)
        }
        scope.item { header() }
    }
}
