/*
 * Draws one daily tile from a DailyHolderData value inside the shared HomeDailyLayout, which takes
 * the click. When location is disabled, the tile is just the bundled image from the resource id.
 * An On value loads imageUrl remotely and stacks the title, a 40dp icon and the message in a
 * centered column. If that load ends in an error, the whole column is replaced by the title alone.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
internal fun DailyHolderItem(
    data: DailyHolderData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    HomeDailyLayout(onClick = onClick, modifier = modifier) {
        when (data) {
            is DailyHolderData.LocationDisabled -> DailyImage(
                painter = painterResource(id = data.offImageResId),
                contentDescription = data.title
            )

            is DailyHolderData.On -> {
                // The painter's state is read on each recomposition, so the branch below can
                // switch to the title-only view after the load starts.
                val painter = rememberOffImagePainter(offImageUrl = data.imageUrl)
                val title = data.title

                // During the empty and loading states the full column is drawn, so the layout
                // appears before the image arrives.
                if (painter.state is AsyncImagePainter.State.Error) {
                    DailyTitleSemantics(title)
                } else {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        DailyTitle(
                            modifier = Modifier.padding(top = 8.dp).padding(horizontal = 7.dp),
                            title = title
                        )

                        // No content description is set because the same tile already shows the
                        // title as text above.
                        Image(
                            painter = painter,
                            modifier = Modifier.padding(top = 8.dp).size(40.dp),
                            contentDescription = null
                        )

                        // The fixed 26dp height holds the message area steady. Two 12dp lines take
                        // 24dp and are centered within it.
                        Box(
                            modifier = Modifier.padding(top = 4.dp).padding(horizontal = 7.dp)
                                .height(26.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // dp.toSp() divides by the font scale, so the text keeps a fixed
                            // physical size. At a font scale of 1.3, 10.dp becomes about 7.7sp,
                            // which still draws as 10dp.
                            val density = LocalDensity.current
                            // maxLines and minLines share messageLine, so the message always takes
                            // exactly that many lines. With messageLine 1, a short message still
                            // reserves one 12dp line.
                            SmartpassText(
                                text = data.message,
                                color = colorResource(id = R.color.text_color_location_pre_sub),
                                fontSize = with(density) { 10.dp.toSp() },
                                textAlign = TextAlign.Center,
                                lineHeight = with(density) { 12.dp.toSp() },
                                maxLines = data.messageLine,
                                minLines = data.messageLine,
                                style = SmartpassTheme.typography.caption
                            )
                        }
                    }
                }
            }
        }
    }
}
