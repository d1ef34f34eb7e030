/*
 * Draws the home promotion close drawable stretched to fill the space its caller gives it.
 */
package com.lanretix.smartpass.ui.home.promotion

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.painterIcon

@Composable
fun HomePromotionCloseIcon() {
    val painter = painterResource(R.drawable.ic_close_homepromo)
    // Color.Unspecified applies no tint, so the drawable keeps its own colours; contentDescription
    // is read by accessibility services.
    painterIcon(
        painter = painter,
        contentDescription = "\u9589\u3058\u308b",
        modifier = Modifier.fillMaxSize(),
        tint = Color.Unspecified
    )
}
