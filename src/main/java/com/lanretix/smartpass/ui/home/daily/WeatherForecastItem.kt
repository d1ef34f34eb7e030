/*
 * Renders the weather tile inside HomeDailyLayout in one of three states. Invalid temperature data
 * shows a local error drawable. A failed remote icon falls back to title-only semantics. Otherwise
 * the full forecast appears: one column stacks the title, the icon beside the maximum and minimum
 * temperatures, the current temperature and the location name.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.x.home.daily.TemperatureData
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun WeatherForecastItem(
    title: String,
    imageUrl: String,
    temperatureData: TemperatureData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    HomeDailyLayout(onClick = onClick, modifier = modifier) {
        // When hasInvalidValue is true, rememberOffImagePainter is never called and imageUrl goes
        // unused. A local drawable with no content description is shown instead.
        if (temperatureData.hasInvalidValue) {
            DailyImage(
                painter = painterResource(id = R.drawable.weather_error),
                contentDescription = null
            )
        } else {
            val painter = rememberOffImagePainter(imageUrl)
            // Only the Error state drops to DailyTitleSemantics. Loading and success states both
            // render the full layout, which updates as the painter state changes.
            if (painter.state is AsyncImagePainter.State.Error) {
                DailyTitleSemantics(title)
            } else {
                // Text sizes are given in dp and converted, so they do not follow the font scale.
                val density = LocalDensity.current
                // Children sit 8dp apart and are centred. The title adds its own 8dp top inset and
                // 7dp side insets.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    DailyTitle(
                        title = title,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .padding(horizontal = 7.dp)
                    )

                    // The 24dp height equals the right column's two 12dp temperature lines
                    // stacked. The 7dp insets align the row with the title above.
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 7.dp)
                            .height(24.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The icon is 37dp wide and fills the 24dp row height. It is decorative
                        // and has no content description.
                        Image(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier
                                .width(37.dp)
                                .fillMaxHeight()
                        )
                        // weight(1f) gives this column all the width left after the 37dp icon, and
                        // End alignment pushes both temperatures to the right edge.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.End
                        ) {
                            // Prints the value's toString() followed by ℃, so 25 becomes 25℃. At a
                            // font scale of 1.5, 10.dp.toSp() gives about 6.67sp, which is scaled
                            // back to 10dp on screen.
                            SmartpassText(
                                text = temperatureData.maxTemperature.toString() + "℃",
                                modifier = Modifier.height(12.dp),
                                color = Color(0xFFFF7C6A),
                                fontSize = with(density) { 10.dp.toSp() },
                                lineHeight = with(density) { 12.dp.toSp() },
                                style = SmartpassTheme.typography.labelXS
                            )
                            SmartpassText(
                                text = temperatureData.minTemperature.toString() + "℃",
                                modifier = Modifier.height(12.dp),
                                color = Color(0xFF7EC9F3),
                                fontSize = with(density) { 10.dp.toSp() },
                                lineHeight = with(density) { 12.dp.toSp() },
                                style = SmartpassTheme.typography.labelXS
                            )
                        }
                    }

                    // A fixed 15dp box centres the current-temperature line, leaving room for its
                    // larger bold number.
                    Box(
                        modifier = Modifier.height(15.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Builds the fixed prefix, then the current temperature in a bold span
                        // sized from 12dp, then ℃. The unstyled parts take the base size passed
                        // below.
                        val annotatedString = buildAnnotatedString {
                            append("現在")
                            withStyle(
                                style = SpanStyle(
                                    fontSize = with(density) { 12.dp.toSp() },
                                    fontWeight = FontWeight.Bold,
                                )
                            ) {
                                append(temperatureData.temperature.toString())
                            }
                            append("℃")
                        }
                        // The span's fontSize overrides the 10dp base only for the number, so the
                        // reading stands out from the prefix and unit around it.
                        SmartpassAnnotatedText(
                            text = annotatedString,
                            color = colorResource(id = R.color.text_color_location_pre_sub),
                            fontSize = with(density) { 10.dp.toSp() },
                            lineHeight = with(density) { 12.dp.toSp() },
                            style = SmartpassTheme.typography.labelXS
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_location_name),
                            contentDescription = null,
                        )
                        // Names longer than four characters are cut to three plus an ellipsis.
                        val locationName = temperatureData.locationName?.let {
                            // A five-character name keeps its first three characters plus …, while
                            // a four-character name stays whole. A null locationName becomes an
                            // empty string, so the icon still shows.
                            if (it.length > 4) {
                                it.substring(0, 3) + "…"
                            } else {
                                it
                            }
                        } ?: ""
                        // Uses the caption style, unlike the labelXS temperature texts, but the
                        // same colour as the current-temperature line.
                        SmartpassText(
                            text = locationName,
                            color = colorResource(id = R.color.text_color_location_pre_sub),
                            fontSize = with(density) { 10.dp.toSp() },
                            lineHeight = with(density) { 12.dp.toSp() },
                            style = SmartpassTheme.typography.caption
                        )
                    }
                }
            }
        }
    }
}
