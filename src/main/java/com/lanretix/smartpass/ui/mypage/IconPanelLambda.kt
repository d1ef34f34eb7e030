/*
 * Composable content that replays a NoUsagePanelLayout call with every value captured at
 * construction, ignoring the changed argument that invoke receives.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import app.dispatch.DispatchAction

class IconPanelLambda(
    private val icon: Painter,
    private val title: String?,
    private val subtitle: String?,
    private val iconTint: Long,
    private val iconSize: Float,
    private val onHeightChanged: (Dp) -> Unit,
    private val onClick: DispatchAction,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The stored flags get their lowest bit set, which Compose reads as forcing this call to
        // recompose instead of skipping.
        NoUsagePanelLayout(
            icon,
            title,
            subtitle,
            iconTint,
            iconSize,
            onHeightChanged,
            onClick,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
