/*
 * Holds three composable lambdas built around a setting entry. lambda-1 is a full-size column that
 * is centered horizontally and stacked from the top. It holds a 40 dp setting-button image
 * followed by a resource title string. lambda-2 draws SettingItem with a no-op click, and lambda-3
 * runs lambda-2 inside surfaceNoClick.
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsHomeDailySettingItemKt {

    val `lambda-1`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 26 dp top padding and the fixed 40 dp size place the image. Because
            // contentDescription is null, accessibility services give the image no label.
            Image(
                painter = painterResource(id = R.drawable.daily_content_custom_ui_setting_button),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 26.dp)
                    .size(40.dp)
            )
            // Text sizes follow the dp values, so they ignore the system font scale
            val density = LocalDensity.current
            // At a font scale of 1.3, 10.dp.toSp() gives about 7.69 sp, which renders back at 10
            // dp. The 12 dp line height is kept in the same way. Text that does not fit ends in an
            // ellipsis.
            SmartpassText(
                text = stringResource(id = R.string.edit_daily_contents_edit_title),
                modifier = Modifier.padding(top = 14.dp),
                color = colorResource(id = R.color.text_color_location_daily),
                fontSize = with(density) { 10.dp.toSp() },
                lineHeight = with(density) { 12.dp.toSp() },
                overflow = TextOverflow.Ellipsis,
                style = SmartpassTheme.typography.body
            )
        }
    }

    val `lambda-2`: @Composable () -> Unit = {
        SettingItem(
            onClick = {}
        )
    }

    val `lambda-3`: @Composable () -> Unit = {
        surfaceNoClick {
            `lambda-2`()
        }
    }
}
