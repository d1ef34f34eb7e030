/*
 * Draws the list item for bundled SDK versions: the given strings stacked top-down in secondary
 * text colour with no gap between lines. SdkVersionItem wraps the texts in VersionInfoSdkVersions
 * and invokes it with its own LazyItemScope.
 */
package com.lanretix.smartpass.ui.help.version

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

private class VersionInfoSdkVersions(
    private val texts: List<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Padding is 16dp on the sides and at the bottom with none on top, so an empty list still
        // leaves 16dp of blank space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            texts.forEach {
                // Each string is shown as given, such as the combined SDK name and version text
                // built by VersionInfoScreen.
                SmartpassText(
                    text = it,
                    style = SmartpassTheme.typography.bodyS,
                    color = SmartpassTheme.color.text.secondary
                )
            }
        }
    }
}

/**
 * The list's "sdkVersion" item: one line per bundled SDK version.
 */
@Composable
internal fun LazyItemScope.SdkVersionItem(texts: List<String>) = VersionInfoSdkVersions(texts).invoke(this)
