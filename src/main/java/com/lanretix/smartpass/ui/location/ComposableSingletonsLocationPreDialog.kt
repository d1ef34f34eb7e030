package com.lanretix.smartpass.ui.location

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.component.surfaceNoClick

internal object ComposableSingletonsLocationPreDialog {
    @JvmField
    val surfaceLambda =
        @Composable {
            // Draws LocationPreDialog with no-op callbacks inside a full-size
            // surfaceNoClick, so its buttons trigger nothing.
            surfaceNoClick(
                modifier = Modifier.fillMaxSize(),
                content =
                    @Composable {
                        LocationPreDialog({}, {})
                    }
            )
        }
}
