package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.lanretix.smartpass.ui.component.surfaceNoClick

/**
 * Each lambda is a property of this object, so one instance is shared by every caller.
 */
object ComposableSingletonsAnshinCardItemKt {

    val `lambda-1`: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The two cards differ only in imageUrl and indicatorInfo, which are null here and
            // set below, so both forms appear side by side.
            AnshinCard(
                title = "データお預かり",
                imageUrl = null,
                indicatorInfo = null,
                onClick = {}
            )
            AnshinCard(
                title = "データお預かり",
                imageUrl = "https://",
                indicatorInfo = IndicatorInfo(1f, 10, 50f, false),
                onClick = {}
            )
        }
    }

    val `lambda-2`: @Composable () -> Unit = {
        surfaceNoClick {
            `lambda-1`()
        }
    }
}
