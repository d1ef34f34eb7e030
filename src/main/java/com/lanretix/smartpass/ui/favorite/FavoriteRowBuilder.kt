/*
 * Runs as the content lambda of a lazy list, adding one entry per item and passing each entry's
 * click to onClickItem together with the row's category.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.VideoManager

/**
 * Fills a lazy row with music items (kind 0) or video items, keyed by [FavoriteItemKeyFunction].
 */
@Suppress("UNCHECKED_CAST")
class FavoriteRowBuilder(
    private val items: List<Any>,
    private val favoriteCategory: FavoriteCategory,
    private val onClickItem: Function2<*, *, *>,
    private val kind: Int
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        when (kind) {
            0 -> lazyListScope.itemsIndexed(
                items,
                key = FavoriteItemKeyFunction(favoriteCategory, 0)
            ) { _, item ->
                val info = item as MusicManager.MusicInfo
                // The untyped handler is cast only inside the click lambda, so a handler with the
                // wrong parameter types fails only when an item is tapped.
                MusicItem(info) {
                    (onClickItem as (MusicManager.MusicInfo, FavoriteCategory) -> Unit)(info, favoriteCategory)
                }
            }
            else -> {
                // This cast is unchecked, so items must hold only LocalVideoRecord values, or
                // reading an element fails.
                val records = items as List<VideoManager.LocalVideoRecord>
                // The key, content-type and content lambdas all receive the same list, so each
                // index refers to the same record in all three.
                lazyListScope.items(
                    count = records.size,
                    key = VideoRowItemKeyLambda(FavoriteItemKeyFunction(favoriteCategory, 1), records),
                    contentType = VideoRowItemTypeLambda(records),
                    itemContent = VideoRowItemContentLambda(
                        records,
                        records,
                        onClickItem as (VideoManager.LocalVideoRecord, FavoriteCategory) -> Unit,
                        favoriteCategory,
                    ),
                )
            }
        }
    }
}
