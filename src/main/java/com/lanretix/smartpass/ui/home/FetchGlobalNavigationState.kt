/*
 * Turns the global navigation repository result into a grid state for the recommendation tab. An
 * error or an empty item list yields the empty state. Otherwise the items are laid into a fixed
 * two-by-six table, and each item is paired with a bubble that is active at timeMillis.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.GlobalNavigation
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.GlobalNavigationState

internal suspend fun TabOsusumeViewModel.fetchGlobalNavigationState(timeMillis: Long): GlobalNavigationState {
    return when (val result = globalNavigationRepository.getNavigationItems()) {
        is ApiResult.Error -> {
            // A failure also posts a back-to-top event before the empty state is returned.
            mainBackToTopEvent.postValue(Unit)
            GlobalNavigationState.ErrorOrEmpty
        }
        is ApiResult.Success -> {
            val globalNavigation: GlobalNavigation = result.data
            // Only bubbles whose period covers timeMillis are candidates for the items below.
            val bubbles = globalNavigation.bubbles.filter {
                bubble -> bubble.isWithinPeriod(timeMillis)
            }
            // 2行 x 6列に並べ、足りない位置は null で埋める
            if (globalNavigation.items.isEmpty()) {
                // Returns early from the whole function, so no grid is built even when in-period
                // bubbles exist.
                return GlobalNavigationState.ErrorOrEmpty
            }
            // Each cell reads index row * 6 + column. With eight items, row 1 holds items 6 and 7
            // followed by four nulls, and any item past the twelfth is dropped.
            GlobalNavigationState.Success(
                itemTable = List(2) { row ->
                    List(6) { column -> globalNavigation.items.getOrNull(row * 6 + column) }
                }.map { rowItems ->
                    rowItems.map { item ->
                        if (item != null) {
                            // Attaches the first in-period bubble whose targetId equals the item
                            // id, or null when none matches.
                            GlobalNavigationState.Content(
                                item = item,
                                bubble = bubbles.firstOrNull { it.targetId == item.id },
                            )
                        } else {
                            null
                        }
                    }
                },
                uiPattern = getGlobalNavigationMenuPattern(),
            )
        }
    }
}
