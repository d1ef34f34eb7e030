/*
 * Holds every argument of one AutoScrollHorizontalPager call as fields, so the call can be made
 * later. The class adds no logic or state of its own.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier

private class AutoScrollHorizontalPagerContent<T>(
    private val items: List<T>,
    private val listKey: String,
    private val loadUniqueKey: String,
    private val modifier: Modifier,
    private val onItemClick: Function1<T, Unit>,
    private val itemId: Long,
    private val initialPage: Int,
    private val autoScroll: Boolean,
    private val itemContent: Function4<Any?, Any?, Any?, Any?, Unit>,
    private val pageContent: ComposableLambda,
) {
    /**
     * Must run inside composition. It passes each stored value by name, unchanged, and returns
     * whatever AutoScrollHorizontalPager returns.
     */
    @Composable
    operator fun invoke() = AutoScrollHorizontalPager(
        items = items,
        listKey = listKey,
        loadUniqueKey = loadUniqueKey,
        modifier = modifier,
        onItemClick = onItemClick,
        itemId = itemId,
        initialPage = initialPage,
        autoScroll = autoScroll,
        itemContent = itemContent,
        pageContent = pageContent,
    )
}
