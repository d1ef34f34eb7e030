/*
 * Renders one of two screens when invoked as a composable function, chosen by kind. Kind 0 shows
 * LocationSettingContent, and any other kind shows WalkthroughContent. Both receive the same
 * enabled flag and the three stored callbacks, in the same order.
 */
package com.lanretix.smartpass.ui.location

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.smartpass.ui.walkthrough.WalkthroughContent

class ScreenContentWrapper(
    val enabled: Boolean,
    val onClickBack: () -> Unit,
    val onClickSet: () -> Unit,
    val onClickClear: () -> Unit,
    val changedFlags: Int,
    val kind: Int,
): Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Setting the lowest bit of changedFlags before updateChangedFlags asks Compose to
                // run the content again, so it is not skipped; the changed argument passed to
                // invoke is not used.
                LocationSettingContent(
                    enabled,
                    onClickBack = onClickBack,
                    onClickSet = onClickSet,
                    onClickClear = onClickClear,
                    composer,
                    updateChangedFlags(changedFlags or 1)
                )
            }
            else -> {
                // The callbacks map by position: onClickBack ends the walkthrough, onClickSet
                // sends the skip click and onClickClear sends the start click.
                WalkthroughContent(
                    enabled,
                    onEndWalkthrough = onClickBack,
                    onSendClickSkipButton = onClickSet,
                    onSendClickStartButton = onClickClear,
                    composer,
                    updateChangedFlags(changedFlags or 1),
                )
            }
        }
    }
}
