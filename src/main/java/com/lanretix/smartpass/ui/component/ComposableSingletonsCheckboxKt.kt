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
            // The box does not toggle itself, so checked stays fixed at the given value.
            Checkbox(checked = false)
            Checkbox(checked = true)
            // The same two states again, with the modifier passed explicitly.
            Checkbox(
                modifier = Modifier, checked = false
            )
            Checkbox(
                modifier = Modifier, checked = true
            )
        }
    }

    internal val surfaceCheckboxShowcase: @Composable () -> Unit = {
        surfaceNoClick {
            checkboxShowcase()
        }
    }
}
