/*
 * Renders a side-menu section heading in the label style, at least 32 dp tall. It uses the same 16
 * dp horizontal inset as SideMenuItem rows, with 8 dp vertical padding inside the minimum height.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun SideMenuSection(title: String) {
    SmartpassText(
        text = title,
        modifier = Modifier
            .defaultMinSize(minHeight = 32.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        style = SmartpassTheme.typography.label,
        color = SmartpassTheme.color.text.primary
    )
}
