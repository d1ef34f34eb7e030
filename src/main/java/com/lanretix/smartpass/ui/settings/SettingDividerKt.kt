/*
 * Draws a horizontal divider inset 16 dp on both sides and colored with the theme's tertiary basic
 * border color.
 */
package com.lanretix.smartpass.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.borderColors
import com.lanretix.smartpass.ui.component.horizontalDivider

@Composable
fun SettingDivider() {
	horizontalDivider(
		Modifier.padding(horizontal = 16.dp),
		color = SmartpassTheme.borderColors.basicTertiary,
	)
}
