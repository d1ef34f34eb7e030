/*
 * Lays out SmartpassSwitch in all four combinations of checked and enabled, in a column padded by
 * 8dp. surfaceSwitchLambda shows that same column inside surfaceNoClick.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SwitchComposables {
    val surfaceSwitchLambda: @Composable () -> Unit = {
        surfaceNoClick {
            // switchPreviewLambda is read only when this lambda runs, after the object has
            // initialised both properties, so declaring it lower in the object is fine.
            switchPreviewLambda()
        }
    }
    val switchPreviewLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // No state backs checked, so each switch keeps the value given here.
            SmartpassSwitch(
                checked = false,
                onCheckedChange = null,
            )

            SmartpassSwitch(
                checked = true,
                onCheckedChange = null,
            )

            SmartpassSwitch(
                checked = false,
                onCheckedChange = null,
                enabled = false,
            )

            SmartpassSwitch(
                checked = true,
                onCheckedChange = null,
                enabled = false,
            )
        }
    }
}
