/*
 * Builds two HomeDailyLayout items side by side. lambda-1 and lambda-2 each draw a
 * DailyContentImage with no image URL. lambda-3 passes them as the content of two layouts, each
 * padded by 8 dp, in a Row. lambda-4 runs lambda-3 inside surfaceNoClick.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsHomeDailyItemKt {

    /**
     * This title is eight characters long against five in lambda-2. In every other respect the two
     * content lambdas are the same.
     */
    val `lambda-1`: @Composable () -> Unit = {
        DailyContentImage(
            imageUrl = null,
            title = "あいうえおかきく"
        )
    }

    val `lambda-2`: @Composable () -> Unit = {
        DailyContentImage(
            imageUrl = null,
            title = "あいうえお"
        )
    }

    val `lambda-3`: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            HomeDailyLayout(
                modifier = Modifier.padding(8.dp),
                content = `lambda-1`,
                onClick = {}
            )
            HomeDailyLayout(
                modifier = Modifier.padding(8.dp),
                content = `lambda-2`,
                onClick = {}
            )
        }
    }

    val `lambda-4`: @Composable () -> Unit = {
        surfaceNoClick {
            `lambda-3`()
        }
    }
}
