/*
 * Places the BottomSheetLambda8 column inside surfaceNoClick, colored with the background entry of
 * SmartpassTheme's surface colors.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

@JvmField
val BottomSheetLambda9: @Composable () -> Unit = {
    surfaceNoClick(color = SmartpassTheme.surfaceColors.background, content = BottomSheetLambda8)
}
