/*
 * Holds two shared composable lambdas: one draws the logo_pontapass drawable as an image with no
 * content description, and the other passes that logo lambda into TopAppBarWithSlots.
 */
package com.lanretix.smartpass.ui.maintenance

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.TopAppBarWithSlots

internal object ComposableSingletonsMaintenanceScreenKt {
    val logo: @Composable () -> Unit = {
        Image(painterResource(R.drawable.logo_pontapass), null)
    }

    val topAppBar: @Composable () -> Unit = {
        TopAppBarWithSlots(logo)
    }
}
