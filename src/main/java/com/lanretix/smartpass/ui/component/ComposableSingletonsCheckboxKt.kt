package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsCheckboxKt {
    internal val checkboxShowcase: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every case passes null for onCheckedChange, so checked stays fixed at the given
            // value.
            Checkbox(checked = false, onCheckedChange = null)
            Checkbox(checked = true, onCheckedChange = null)
            // The same two states again, with modifier passed explicitly as null instead of left
            // at its default.
            Checkbox(
                modifier = null, checked = false, onCheckedChange = null
            )
            Checkbox(
                modifier = null, checked = true, onCheckedChange = null
            )
        }
    }

    internal val surfaceCheckboxShowcase: @Composable () -> Unit = {
        surfaceNoClick {
            checkboxShowcase()
        }
    }
}
