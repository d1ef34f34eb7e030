/*
 * Draws the location-setting tile on the home daily row inside HomeDailyLayout, which takes the
 * click handler and the modifier. A non-null location shows an icon with the location name under
 * it. A null location shows only a fixed "off" image through DailyImage, with a fixed content
 * description.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun LocationSettingItem(
    location: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    HomeDailyLayout(onClick = onClick, modifier = modifier) {
        // An empty string is not null, so it still takes this branch and shows the icon over blank
        // text.
        if (location != null) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The content description is null, so accessibility services treat the icon as
                // decorative and the location text carries the meaning.
                Image(
                    painter = painterResource(R.drawable.daily_contents_location_setting_on),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 26.dp)
                        .size(40.dp),
                )
                // Size and line height are set in dp and converted to sp with the current density,
                // so user font scaling is cancelled out. At font scale 1.5, 10.dp becomes about
                // 6.67sp, which still draws at 10dp. With maxLines 1 and ellipsis, a long name is
                // cut to one line.
                SmartpassText(
                    text = location,
                    modifier = Modifier
                        .padding(top = 8.dp),
                    color = colorResource(R.color.text_color_location_daily),
                    fontSize = LocalDensity.current.run { 10.dp.toSp() },
                    lineHeight = LocalDensity.current.run { 12.dp.toSp() },
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = SmartpassTheme.typography.caption,
                )
            }
        } else {
            val painter = painterResource(R.drawable.daily_contents_image_off)
            DailyImage(
                painter,
                contentDescription = "地域を設定する"
            )
        }
    }
}
