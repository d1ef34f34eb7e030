/*
 * Renders a scrollable row of text tabs from a list of titles, with the selection driven by the
 * caller's index. Tapping a tab only reports its index through onTabSelected. The row never
 * changes the selection itself, so the caller must pass the new index back in.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun secondaryScrollableTabRow(
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    tabs: List<String>,
    onTabSelected: (Int) -> Unit,
    textStyle: TextStyle? = SmartpassTheme.typography.labelM,
) {
    val selectedColor = SmartpassTheme.color.content.accentPrimary
    val unselectedColor = SmartpassTheme.color.content.basicSecondary

    // Zero edge padding and zero minimum width let the tabs sit flush with the row and size
    // themselves to their text. The 2dp indicator is placed under the tab at selectedIndex.
    SecondaryScrollableTabRow(
        selectedTabIndex = selectedIndex,
        modifier = modifier,
        divider = {}, // 線を消す
        containerColor = Color.Transparent,
        edgePadding = 0.dp,
        minTabWidth = 0.dp,
        indicator = {
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(selectedIndex),
                height = 2.dp,
                color = SmartpassTheme.color.border.accentPrimary,
            )
        }
    ) {
        // Each tab compares its own index with selectedIndex, so at most one tab is marked
        // selected. A null textStyle falls back to the ambient LocalTextStyle; this only happens
        // when null is passed explicitly, because the default is labelM.
        tabs.forEachIndexed { index, title ->
            Tab(
                selected = selectedIndex == index,
                onClick = { onTabSelected(index) },
                text = { SmartpassText(title, style = textStyle ?: LocalTextStyle.current) },
                selectedContentColor = selectedColor,
                unselectedContentColor = unselectedColor,
            )
        }
    }
}
