/*
 * Wraps the Material 3 pull-to-refresh container and draws the theme-coloured indicator at the top
 * centre. The caller owns the refreshing flag. One remembered state object is shared by the
 * container and the indicator, and its animation flag is passed back to the caller.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lanretix.smartpass.ui.SmartpassTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun pullToRefreshBox(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    onAnimatingChange: (Boolean) -> Unit = {},
    contentAlignment: Alignment = Alignment.TopStart,
    indicatorColor: Color = SmartpassTheme.color.content.accentPrimary,
    content: @Composable BoxScope.() -> Unit
) {
    // The container and the indicator get this same instance, so the indicator follows the drag
    // that the container tracks.
    val state = rememberPullToRefreshState()
    // Reports the indicator's animation state on every composition
    onAnimatingChange(state.isAnimating)
    // onRefresh only reports a completed pull; the caller must set refreshing to true and later
    // back to false, since the spinner shows exactly that flag.
    PullToRefreshBox(
        isRefreshing = refreshing,
        onRefresh = onRefresh,
        modifier = modifier,
        state = state,
        contentAlignment = contentAlignment,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = state,
                isRefreshing = refreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                color = indicatorColor,
            )
        },
        content = content,
    )
}
