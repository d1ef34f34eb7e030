/*
 * Composable content that replays a PanelLayout call for a usage panel with the stored icon,
 * texts, value list, tint, function type, minimum height and height callback.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import com.lanretix.smartpass.core.model.MyPageUsageReport

class UsagePanelLambda(
    private val icon: Painter,
    private val title: String?,
    private val subtitle: String?,
    private val value: List<Any?>,
    private val iconTint: Long,
    private val functionType: MyPageUsageReport.Panel.FunctionType,
    private val minHeight: Float,
    private val onHeightChanged: (Dp) -> Unit,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // onHeightChanged goes straight to PanelLayout, so any height reporting happens there; the
        // flags get the lowest bit set, as in the sibling lambdas.
        PanelLayout(
            icon,
            title,
            subtitle,
            value,
            iconTint,
            functionType,
            minHeight,
            onHeightChanged,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
