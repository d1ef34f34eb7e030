/*
 * Renders one library row: its name, then one clickable, link-coloured label for each licence, and
 * a click passes that LicenseInfo to onClickLicense. VersionInfoLibraryItem holds a list and draws
 * the entry at a given index. LibraryItem wraps a single library in a one-element list and draws
 * index 0, so a row never reads past its own library.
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

import com.lanretix.pass.launcher.other.LibraryInfo
import com.lanretix.pass.launcher.other.LicenseInfo
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText

internal class VersionInfoLibraryItem(
    private val libraries: List<LibraryInfo>,
    private val onClickLicense: (LicenseInfo) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within libraries or the lookup throws, and LibraryItem always passes
        // 0 over a one-element list.
        val library = libraries[index]
        // Padding comes to 16dp on the sides, 12dp on top and 12 + 16 = 28dp at the bottom, with
        // 4dp between the name and each label.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // With an empty licences list the row shows only the name in primary text colour, with
            // no links below it.
            SmartpassText(
                text = library.name,
                style = SmartpassTheme.typography.bodyS,
                color = SmartpassTheme.color.text.primary,
            )
            // Each license label opens its license
            library.licences.forEach { license ->
                SmartpassText(
                    text = license.licenseLabel,
                    style = SmartpassTheme.typography.bodyS,
                    color = SmartpassTheme.color.text.link,
                    modifier = Modifier.clickableWithSound(onClick = {
                        onClickLicense(license)
                    }),
                )
            }
        }
    }
}

/**
 * One library row: its name and a link per licence.
 */
@Composable
internal fun LazyItemScope.LibraryItem(library: LibraryInfo, onClickLicense: (LicenseInfo) -> Unit) =
    VersionInfoLibraryItem(listOf(library), onClickLicense).invoke(this, 0)
