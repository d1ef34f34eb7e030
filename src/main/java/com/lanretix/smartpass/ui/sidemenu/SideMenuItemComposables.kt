/*
 * Builds a fixed column of four side-menu items with hard-coded titles, icons and badges, and
 * wraps it in a surface painted with the theme's background color. The column lambda is private
 * and is only reached as the surface's content through itemSurfaceLambda.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.sidemenu.Badge
import com.lanretix.smartpass.sidemenu.Image
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.Surface

/**
 * Fixes the column at 265 dp wide and stacks the items from the top, each aligned to the start
 * edge.
 */
private val itemLambda: @Composable () -> Unit = {
    Column(
        modifier = Modifier.width(265.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SideMenuItem(
            title = "話題のプレイリストを聴く",
            image = Image.ResourceImage(R.drawable.icon_favorite),
            badge = null
        )
        // The large badge takes its count as a string, so a mark such as "!" is passed the same
        // way as a number.
        SideMenuItem(
            title = "通知履歴",
            image = Image.ResourceImage(R.drawable.icon_app_notification),
            badge = Badge.Large(count = "!")
        )
        SideMenuItem(
            title = "お知らせ",
            image = Image.ResourceImage(R.drawable.icon_setting),
            badge = Badge.Large(count = "1")
        )
        // Has no image but a small badge, and is the only item here given a description.
        SideMenuItem(
            title = "auインフォーメーション",
            image = null,
            badge = Badge.Small,
            description = "【7/14まで】KFCネットオーダーでaut PAY"
        )
    }
}

// Shows the items on a surface in the theme's background color.
internal val itemSurfaceLambda: @Composable () -> Unit = {
    Surface(
        color = SmartpassTheme.backgroundColors.background,
        content = itemLambda
    )
}
