package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.contentColors
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

object MyPageGaugePreviews {
    val gaugeLambda: @Composable () -> Unit = {
        val title = "タイトル"

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            val painter = painterResource(R.drawable.icon)

            // Count 3 with max 5 shows an in-between value.
            MyPageGauge(
                count = 3,
                max = 5,
                title = title,
                icon = painter,
                backgroundColor = SmartpassTheme.contentColors.primary,
                valueColor = SmartpassTheme.color.surface().accent,
                btnColor = Color(android.graphics.Color.parseColor("#D9D9D9")),
                textColor = SmartpassTheme.color.text().base
            )

            // Same as the first gauge except count 0 and a surface background, so the empty case
            // can be compared side by side with a partly filled one.
            MyPageGauge(
                count = 0,
                max = 5,
                title = title,
                icon = painterResource(R.drawable.icon),
                backgroundColor = SmartpassTheme.color.surface().base,
                valueColor = SmartpassTheme.color.surface().accent,
                btnColor = Color(android.graphics.Color.parseColor("#D9D9D9")),
                textColor = SmartpassTheme.color.text().base
            )
        }
    }

    /**
     * Puts both gauges on a surface to preview them against its background.
     */
    val gaugeSurfaceLambda: @Composable () -> Unit = { surfaceNoClick(content = gaugeLambda) }
}
