/*
 * Renders a home information card: a bordered, rounded row with an optional remote thumbnail, the
 * information text and a fixed trailing icon, plus a separate dismiss target layered over the
 * card's top-end corner. Taps on the row call onClick, and taps on the corner target call
 * onDismiss. Both callbacks default to no-ops. The thumbnail loads through Coil and shows a local
 * placeholder only in inspection mode.
 */
package com.lanretix.smartpass.abtesting.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableItem
import com.lanretix.smartpass.ui.component.Icon
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.component.Text
import com.lanretix.smartpass.ui.component.resolveImageUrl

/**
 * The card keeps no state of its own beyond the image painter, so removing it after onDismiss is
 * left to the caller.
 */
@Composable
internal fun HomeInformationCard(
    information: HomeInformation.Information,
    onClick: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // The transparent surface leaves all colour to the rounded row below, and the 8dp outer
    // padding leaves space around its border.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.Transparent
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.padding(8.dp)
        ) {
            // Border and background use the same 8dp rounded shape, and clickableItem comes after
            // them, so the whole rounded row, trailing icon included, sends taps to onClick.
            Row(
                modifier = Modifier
                    .border(1.dp, SmartpassTheme.colors.border.primary, RoundedCornerShape(8.dp))
                    .background(SmartpassTheme.colors.surface.card, RoundedCornerShape(8.dp))
                    .clickableItem({ onClick() }),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Weight 1f gives this row whatever width is left after the fixed 87x28dp trailing
                // box and its 19dp end padding, so long text is cut off instead of pushing the
                // icon out.
                Row(
                    modifier = Modifier
                        .padding(4.dp, 4.dp, 0.dp, 4.dp)
                        .weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier.padding(4.dp)
                    ) {
                        // With no imageUrl nothing is drawn, but the 4dp-padded box still takes
                        // 8dp of width before the text.
                        information.imageUrl?.let { thumbnail ->
                            val painter = rememberAsyncImagePainter(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(thumbnail.resolveImageUrl())
                                    .size(Size.ORIGINAL)
                                    .build(),
                                placeholder =
                                    if (LocalInspectionMode.current) painterResource(R.drawable.bg_dummy_3_2)
                                    else null
                            )
                            // Only the Error state removes the image, so a failed load collapses
                            // the thumbnail space, while Empty and Loading still reserve the 40dp
                            // slot.
                            if (painter.state !is AsyncImagePainter.State.Error) Image(
                                painter = painter,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(40.dp)
                            )
                        }
                    }
                    // With softWrap false the text does not wrap, and text wider than the space
                    // left ends in an ellipsis.
                    Text(
                        information.text,
                        modifier = Modifier
                            .padding(
                                horizontal = 0.dp,
                                vertical = 4.dp
                            ),
                        color = SmartpassTheme.colors.text.primary,
                        style = SmartpassTheme.typography.body,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 3
                    )
                }
                Box(
                    contentAlignment = Alignment.CenterEnd,
                    modifier = Modifier
                        .padding(end = 19.dp)
                        .size(87.dp, 28.dp)
                ) {
                    Icon(
                        painter = painterResource(2131231912),
                        tint = Color.Unspecified,
                        contentDescription = null
                    )
                }
            }
            // This overlay matches the card content's size and is drawn above it through zIndex
            // 10. The custom layout measures with the incoming constraints and places the content
            // at the origin unchanged.
            Box(
                contentAlignment = Alignment.TopEnd,
                modifier = Modifier
                    .zIndex(10f)
                    .matchParentSize()
                    .layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        layout(placeable.width, placeable.height) {
                            placeable.place(0, 0)
                        }
                    },
            ) {
                // This 48dp touch target sits above the row in the top-end corner, so taps here go
                // to onDismiss.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(48.dp)
                        .clickableItem({ onDismiss() })
                ) {
                    Icon(
                        painter = painterResource(2131231467),
                        tint = Color.Unspecified,
                        contentDescription = null
                    )
                }
            }
        }
    }
}
