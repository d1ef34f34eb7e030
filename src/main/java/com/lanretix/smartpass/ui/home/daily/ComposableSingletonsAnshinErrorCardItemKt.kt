/*
 * Holds two composable lambdas: lambda-1 draws one AnshinErrorCard with a fixed title, an empty
 * description and a no-op click, and lambda-2 runs lambda-1 inside surfaceNoClick.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsAnshinErrorCardItemKt {

    val `lambda-1`: @Composable () -> Unit = {
        AnshinErrorCard(
            title = "あいうえお",
            description = "",
            onClick = {}
        )
    }

    val `lambda-2`: @Composable () -> Unit = {
        surfaceNoClick {
            `lambda-1`()
        }
    }
}
