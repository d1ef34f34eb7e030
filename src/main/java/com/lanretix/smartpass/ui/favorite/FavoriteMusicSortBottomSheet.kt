/*
 * Renders a bottom sheet for choosing how music favorites are sorted: a header with a close icon,
 * a divider, then one radio row per FavoriteSortType entry. Nothing is composed while expanded is
 * false, so the caller's flag alone decides visibility. The sheet keeps no selection of its own:
 * tapping a row only reports that type through onSelectedSortType, and the radio marks move only
 * once the caller passes a new sortType. The close icon reports the sortType the sheet was given
 * through onClose. showSortTypes only decides whether the sheet skips its partially expanded
 * state.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableArea
import com.lanretix.smartpass.ui.component.HorizontalDivider
import com.lanretix.smartpass.ui.component.ModalBottomSheet
import com.lanretix.smartpass.ui.component.Text

/**
 * Music favorite sort bottom sheet
 *
 * @param expanded      Specifies whether the bottom sheet should be expanded.
 *                      When set to true, the bottom sheet appears; when false, it is hidden.
 * @param sortType      Selected type.
 * @param onClose       Callback function when pressed close button.
 * @param onSelectedSortType        Callback function when pressed selected sort type
 * @param showSortTypes             Passed on to the bottom sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoriteMusicSortBottomSheet(
    expanded: Boolean,
    sortType: MusicManager.FavoriteSortType?,
    onClose: (MusicManager.FavoriteSortType?) -> Unit,
    onSelectedSortType: (MusicManager.FavoriteSortType?) -> Unit,
    showSortTypes: Boolean = false,
) {
    // The early return drops the sheet from composition rather than animating it away, so the
    // remembered width below is discarded and recomputed the next time expanded becomes true.
    if (!expanded) return

    // Turns the window container's pixel size into dp with the current density and uses its width
    // as the sheet's maximum width, letting the sheet span the whole window; for example, a
    // 1080px-wide container at density 2.625 gives about 411dp.
    val sheetWidth = with(LocalDensity.current) {
        val windowInfo = LocalWindowInfo.current
        // Recomputed only when the container size or the density changes.
        remember(windowInfo.containerSize, this) {
            windowInfo.containerSize.toSize().toDpSize().width
        }
    }
    // Dismiss requests do nothing and the sheet can't be dragged hidden, so onClose from the close
    // icon is this sheet's only close signal.
    ModalBottomSheet(
        skipPartiallyExpanded = showSortTypes,
        onDismissRequest = { },
        confirmValueChange = { it != SheetValue.Hidden },
        sheetMaxWidth = sheetWidth,
        containerColor = SmartpassTheme.color.surface.primary,
        scrimColor = SmartpassTheme.color.overlay.scrim,
        dragHandle = { },
        content = { _ ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(16.dp),
            ) {
                // Balances the close icon so the header text stays centered
                Spacer(modifier = Modifier.size(24.dp))

                // weight(1f) gives the header all the space left beside the 24dp spacer and the
                // 24dp icon, so centred text sits at the middle of the row.
                Text(
                    text = stringResource(R.string.favorite_sort_header),
                    modifier = Modifier.weight(1f),
                    color = SmartpassTheme.color.text.primary,
                    textAlign = TextAlign.Center,
                    style = SmartpassTheme.typography.labelL,
                )

                // Hands back the sortType this sheet received, not a row tapped since, because
                // taps are reported straight to the caller and never stored here.
                Image(
                    painter = painterResource(id = R.drawable.ic_bottom_sheet_close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickableArea(
                            onClick = { onClose(sortType) }
                        ),
                )
            }

            HorizontalDivider(color = SmartpassTheme.color.border.basicTertiary)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            ) {
                // Rows follow the enum's declaration order, so a new entry shows up here without
                // other changes; the whole row width is the tap target, and tapping the already
                // selected row still calls onSelectedSortType.
                MusicManager.FavoriteSortType.entries.forEach { type ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickableArea(
                                onClick = { onSelectedSortType(type) }
                            )
                            .padding(vertical = 8.dp),
                    ) {
                        // A null sortType equals no entry, so every radio shows off until the
                        // caller supplies a value.
                        Image(
                            painter = painterResource(
                                id = if (sortType == type) R.drawable.ic_radio_on else R.drawable.ic_radio_off
                            ),
                            contentDescription = null,
                        )

                        Text(
                            text = stringResource(type.textId),
                            modifier = Modifier.weight(1f),
                            color = SmartpassTheme.color.text.primary,
                            style = SmartpassTheme.typography.bodyM,
                        )
                    }
                }
            }
        }
    )
}
