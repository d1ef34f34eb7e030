package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.abtesting.MyPageCardBubbleAbTestManager
import com.lanretix.smartpass.core.model.MyPageUsageReport

/**
 * Lays the panels out in a FlowRow whose column count follows the available width, padding the
 * last row with empty slots.
 */
private class PanelShelfContent(
    private val panels: List<TabMyPageViewModel.Panel>,
    private val viewModel: TabMyPageViewModel,
    private val abTestManager: MyPageCardBubbleAbTestManager,
    private val colorCode: MyPageUsageReport.ColorCode,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val configuration = LocalConfiguration.current
        // One column per full 164dp of width, rounded down. For example, 360dp gives 2 columns and
        // 500dp gives 3.
        val maxLine = (scope.maxWidth / 164.dp).toInt()
        // Number of empty slots needed to fill up the last row
        val modulo = panels.size % maxLine
        // With 5 panels in 2 columns, modulo is 1, so one filler slot completes the last row. An
        // exact multiple needs none.
        val horizontalSpaceFill = when {
            (modulo > 0) -> (maxLine - modulo)
            else -> 0
        }
        // Starts from the shared bubbleWidth value. The effect below re-reads it on each
        // orientation change, because remember alone would keep the first value.
        val bubbleWidth = remember { mutableStateOf(com.lanretix.smartpass.ui.mypage.bubbleWidth) }
        DisposableEffect(configuration.orientation) {
            bubbleWidth.value = com.lanretix.smartpass.ui.mypage.bubbleWidth
            onDispose {}
        }
        // maxItemsInEachRow uses the same count as the filler calculation, so the filler slots
        // always fall in the last row.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            maxItemsInEachRow = maxLine,
            content = {
                PanelShelfItems(
                    panels = panels,
                    horizontalSpaceFill = horizontalSpaceFill,
                    viewModel = viewModel,
                    abTestManager = abTestManager,
                    colorCode = colorCode,
                    bubbleWidth = bubbleWidth,
                )(this)
            },
        )
    }
}
