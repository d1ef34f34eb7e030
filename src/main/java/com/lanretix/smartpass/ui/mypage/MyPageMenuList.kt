/*
 * Renders the my-page menu from a MenuUiState. For a Success state it draws each category heading,
 * then each parent row, then an animated column that holds that parent's child rows only while the
 * parent's menuId is in expandIds. Expansion state is not kept here: parent taps go to the view
 * model's onClickParentMenuItem, and the next Success state, with its updated expandIds, decides
 * which arrows and child rows appear. The two sample lists and the preview drive the same
 * composable without a view model, so parent taps there do nothing.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.horizontalDivider
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.component.surfaceNoClick

// Sample menu with every item, used by the previews.
val fullMenuCategories: List<TabMyPageViewModel.MenuCategory> = listOf(
    TabMyPageViewModel.MenuCategory(
        "\u8a2d\u5b9a",
        listOf(
            TabMyPageViewModel.ParentMenuItem(
                TabMyPageViewModel.ParentMenuItem.MenuId(1, 1),
                "Ponta ID\u9023\u643a"
            ),
            TabMyPageViewModel.ParentMenuItem(
                TabMyPageViewModel.ParentMenuItem.MenuId(1, 2),
                "\u8a2d\u5b9a"
            ),
            TabMyPageViewModel.ParentMenuItem(
                TabMyPageViewModel.ParentMenuItem.MenuId(1, 3),
                "\u30d8\u30eb\u30d7"
            )
        )
    ),
    TabMyPageViewModel.MenuCategory(
        "\u304a\u5ba2\u69d8\u306e\u5229\u7528\u72b6\u6cc1",
        listOf(
            TabMyPageViewModel.ParentMenuItem(
                TabMyPageViewModel.ParentMenuItem.MenuId(2, 1),
                "\u3054\u5229\u7528\u6599\u91d1\u306e\u78ba\u8a8d\uff08\u304b\u3093\u305f\u3093\u6c7a\u6e08\uff09"
            ),
            TabMyPageViewModel.ParentMenuItem(
                TabMyPageViewModel.ParentMenuItem.MenuId(2, 2),
                "\u9069\u683c\u8acb\u6c42\u66f8",
                children = listOf(TabMyPageViewModel.ChildrenMenuItem("\u6708\u984d\u6599\u91d1", ""))
            ),
            TabMyPageViewModel.ParentMenuItem(
                TabMyPageViewModel.ParentMenuItem.MenuId(2, 3),
                "\u8cfc\u5165\u5c65\u6b74",
                children = listOf(TabMyPageViewModel.ChildrenMenuItem("\u66f8\u7c4d", ""))
            )
        )
    )
)

// Same as fullMenuCategories without the first item of the second category.
val reducedMenuCategories: List<TabMyPageViewModel.MenuCategory> = listOf(
    TabMyPageViewModel.MenuCategory(
        "\u8a2d\u5b9a",
        listOf(
            TabMyPageViewModel.ParentMenuItem(
                TabMyPageViewModel.ParentMenuItem.MenuId(1, 1),
                "Ponta ID\u9023\u643a"
            ),
            TabMyPageViewModel.ParentMenuItem(
                TabMyPageViewModel.ParentMenuItem.MenuId(1, 2),
                "\u8a2d\u5b9a"
            ),
            TabMyPageViewModel.ParentMenuItem(
                TabMyPageViewModel.ParentMenuItem.MenuId(1, 3),
                "\u30d8\u30eb\u30d7"
            )
        )
    ),
    TabMyPageViewModel.MenuCategory(
        "\u304a\u5ba2\u69d8\u306e\u5229\u7528\u72b6\u6cc1",
        listOf(
            TabMyPageViewModel.ParentMenuItem(
                TabMyPageViewModel.ParentMenuItem.MenuId(2, 1),
                "\u9069\u683c\u8acb\u6c42\u66f8",
                children = listOf(TabMyPageViewModel.ChildrenMenuItem("\u6708\u984d\u6599\u91d1", ""))
            ),
            TabMyPageViewModel.ParentMenuItem(
                TabMyPageViewModel.ParentMenuItem.MenuId(2, 2),
                "\u8cfc\u5165\u5c65\u6b74",
                children = listOf(TabMyPageViewModel.ChildrenMenuItem("\u66f8\u7c4d", ""))
            )
        )
    )
)

/**
 * Draws one tappable parent row with its title, a state arrow and a divider below it. It reads
 * uiState only to test expandIds and leaves what a tap means to onClickAction.
 */
@Composable
private fun ParentMenuItem(
    uiState: TabMyPageViewModel.MenuUiState.Success,
    menuItem: TabMyPageViewModel.ParentMenuItem,
    onClickAction: () -> Unit
) {
    // The click modifier comes before padding, so the whole padded area responds to taps, not only
    // the text.
    Row(
        modifier = Modifier
            .clickableWithSound(onClick = { onClickAction() })
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width left after the 24 dp icon and the 4 dp gap,
        // which keeps the arrow at the right edge.
        SmartpassText(
            text = menuItem.text,
            modifier = Modifier.weight(1f),
            color = SmartpassTheme.color.text.primary,
            style = SmartpassTheme.typography.title
        )
        // Expanded items point up, expandable ones down, plain links right.
        val iconId = when {
            // This is checked before children, so an id in expandIds gives an up arrow even for an
            // item with no children. In the provider's second preview, (2,2) and (2,3) point up
            // and (2,1) points right.
            menuItem.menuId in uiState.expandIds -> R.drawable.icon_arrow_up
            menuItem.children.isNotEmpty() -> R.drawable.icon_arrow_down
            else -> R.drawable.icon_arrow_right
        }
        painterIcon(
            painter = painterResource(iconId),
            tint = SmartpassTheme.color.text.primary,
            modifier = Modifier.size(24.dp),
            contentDescription = null
        )
    }
    // The divider is emitted after the Row into the caller's Column, so it sits below the row,
    // indented 16 dp to line up with the row padding.
    horizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = SmartpassTheme.color.border.basicTertiary,
    )
}

/**
 * Child rows use body typography instead of title and always show a right arrow. The tap handler
 * is the value returned by MyPageChildMenuClickAction, which is called during composition with the
 * view model, the item and 0.
 */
@Composable
private fun ChildMenuItem(viewModel: TabMyPageViewModel?, menuItem: TabMyPageViewModel.ChildrenMenuItem) {
    Row(
        modifier = Modifier
            .clickableWithSound(onClick = MyPageChildMenuClickAction(viewModel, menuItem, 0))
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SmartpassText(
            text = menuItem.text,
            modifier = Modifier.weight(1f),
            color = SmartpassTheme.color.text.primary,
            style = SmartpassTheme.typography.body,
        )
        painterIcon(
            painter = painterResource(R.drawable.icon_arrow_right),
            tint = SmartpassTheme.color.text.primary,
            modifier = Modifier.size(24.dp),
            contentDescription = null
        )
    }
    horizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp),
        color = SmartpassTheme.color.border.basicTertiary,
    )
}

/**
 * viewModel defaults to null so that previews can render; every parent tap then goes through a
 * safe call and does nothing.
 */
@Composable
fun MyPageMenuList(viewModel: TabMyPageViewModel? = null, menuUiState: TabMyPageViewModel.MenuUiState) {
    // Only Success renders anything; any other MenuUiState falls into the empty else branch and
    // produces no content.
    when (menuUiState) {
        is TabMyPageViewModel.MenuUiState.Success -> {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This gives the list a top line; each parent row adds its own line below it.
                horizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = SmartpassTheme.color.border.basicTertiary,
                )
                // Each category gets 20 dp above and 12 dp below its heading, and a category with
                // no children still shows its heading.
                for (category in menuUiState.menu) {
                    Spacer(modifier = Modifier.height(20.dp))
                    SmartpassText(
                        text = category.heading,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = SmartpassTheme.color.text.primary,
                        style = SmartpassTheme.typography.body
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    for (item in category.children) {
                        ParentMenuItem(
                            uiState = menuUiState,
                            menuItem = item,
                            onClickAction = { viewModel?.onClickParentMenuItem(item) }
                        )
                        // The index picks the easing: 0 (expanded) selects FastOutSlowInEasing and
                        // 1 (collapsed) selects LinearOutSlowInEasing. The spec given to
                        // animateContentSize therefore follows the state drawn in this
                        // composition.
                        val expandedIndex = if (item.menuId in menuUiState.expandIds) 0 else 1
                        // The Column is emitted for every parent, even a collapsed or childless
                        // one. It stays in composition with zero height, so animateContentSize can
                        // animate its height as child rows appear or vanish.
                        Column(
                            modifier = Modifier.animateContentSize(
                                animationSpec = tween(
                                    easing = listOf(
                                        FastOutSlowInEasing,
                                        LinearOutSlowInEasing
                                    )[expandedIndex]
                                )
                            ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // This is the same expandIds test used for the arrow and the easing.
                            // An expanded item with no children adds no rows.
                            if (item.menuId in menuUiState.expandIds) {
                                for (childItem in item.children) {
                                    ChildMenuItem(viewModel, childItem)
                                }
                            }
                        }
                    }
                }
            }
        }

        else -> {
        }
    }
}

/**
 * Rendered once for each value from MyPageMenuListProvider, inside a full-width surface and with
 * no view model.
 */
@Preview
@Composable
private fun MyPageMenuListPreview(
    @PreviewParameter(MyPageMenuListProvider::class) menuUiState: TabMyPageViewModel.MenuUiState.Success,
) {
    surfaceNoClick(
        modifier = Modifier.fillMaxWidth(),
        content = {
            MyPageMenuList(menuUiState = menuUiState)
        },
    )
}
