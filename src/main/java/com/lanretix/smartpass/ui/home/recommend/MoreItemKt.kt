/*
 * Draws one row that pairs a label string with a down-arrow icon, both in the theme's primary text
 * color. The caller's modifier comes first in the chain, so its settings apply before the minimum
 * height and padding added here.
 */
package com.lanretix.smartpass.ui.home.recommend

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.painterIcon

@Composable
fun MoreItem(modifier: Modifier) {
    // defaultMinSize gives the row a 40dp minimum height only when the incoming constraints leave
    // its height unconstrained; the children are centered both ways.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 40.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SmartpassText(
            text = stringResource(R.string.osusume_top_more),
            color = SmartpassTheme.color.textColors.primary,
            style = SmartpassTheme.typography.label
        )
        // With a null contentDescription, accessibility services skip the icon and read only the
        // label.
        painterIcon(
            painter = painterResource(R.drawable.old_icon_arrow_down),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = SmartpassTheme.color.textColors.primary
        )
    }
}
