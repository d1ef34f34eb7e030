/*
 * Builds preview content for MyPageGauge: a row of two gauges, then that same row wrapped in
 * surfaceNoClick. Both gauges share the title, icon drawable, start color, gauge color, text color
 * and max of 5. They differ only in value and background color.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

object MyPageGaugePreviews {
    /**
     * The title is a literal string used by both gauges, so they differ only in value and
     * background.
     */
    val gaugeLambda: @Composable () -> Unit = {
        val title = "タイトル"

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // This painter goes only to the first gauge; the second gauge loads the same drawable
            // with its own painterResource call.
            val painter = painterResource(R.drawable.icon)

            // Value 3 with max 5 shows an in-between value.
            MyPageGauge(
                value = 3,
                max = 5,
                title = title,
                iconPainter = painter,
                backgroundColor = SmartpassTheme.contentColors.primary,
                startColor = SmartpassTheme.color.surface.accentPrimary,
                gaugeColor = Color(android.graphics.Color.parseColor("#D9D9D9")),
                textColor = SmartpassTheme.color.text.basicPrimary
            )

            // Same as the first gauge except value 0 and a surface background, so the empty case
            // can be compared side by side with a partly filled one.
            MyPageGauge(
                value = 0,
                max = 5,
                title = title,
                iconPainter = painterResource(R.drawable.icon),
                backgroundColor = SmartpassTheme.color.surface.basicPrimary,
                startColor = SmartpassTheme.color.surface.accentPrimary,
                gaugeColor = Color(android.graphics.Color.parseColor("#D9D9D9")),
                textColor = SmartpassTheme.color.text.basicPrimary
            )
        }
    }

    /**
     * Passes gaugeLambda unchanged as content and gives no modifier.
     */
    val gaugeSurfaceLambda: @Composable () -> Unit = { surfaceNoClick(content = gaugeLambda) }
}
