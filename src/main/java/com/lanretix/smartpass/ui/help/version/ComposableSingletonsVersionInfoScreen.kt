/*
 * Defines two composable lambdas for the version info screen. titleLambda draws the license
 * header: a title and a body text stacked 8dp apart, inset 16dp on each side. It runs in a
 * LazyItemScope because VersionInfoListContent passes it straight in as the content of its "title"
 * row. contentLambda feeds a fixed version name, sample libraries and SDK version strings into
 * VersionInfoContent for the preview.
 */
package com.lanretix.smartpass.ui.help.version

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.other.LibraryInfo
import com.lanretix.pass.launcher.other.LicenseInfo
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * The LazyItemScope receiver lets this lambda be handed directly to LazyListScope.item as row
 * content, without a wrapping block.
 */
val titleLambda: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The title comes first and the body second; both use the primary text color and differ
        // only in typography.
        SmartpassText(
            text = stringResource(R.string.setting_app_info_license_title),
            color = SmartpassTheme.color.text.primary,
            style = SmartpassTheme.typography.title,
        )
        // The body text carries the license explanation shown under the title, above the
        // per-library rows.
        SmartpassText(
            text = stringResource(R.string.setting_app_info_license_content),
            color = SmartpassTheme.color.text.primary,
            style = SmartpassTheme.typography.body,
        )
    }
}

// Sample data for the preview
@Suppress("UNCHECKED_CAST")
val contentLambda: @Composable () -> Unit = {
    val versionInfoLibraryList = listOf(
        LibraryInfo("ADG", listOf(LicenseInfo("https://github.com/AdGeneration/SDK", null, 0L, 0L), LicenseInfo("https://github.com/AdGeneration/SDK", null, 0L, 0L))),
        LibraryInfo("ADG2", listOf(LicenseInfo("https://github.com/AdGeneration/SDK", null, 0L, 0L))),
        LibraryInfo("ADG3", listOf(LicenseInfo("https://github.com/AdGeneration/SDK", null, 0L, 0L)))
    )
    val versionInfoSdkVersionList = listOf("LOLa 05.00.01a", "SELa 02.01.18a-000208-0ffff", "musicSDK 1.1.0", "KPP 04.00.00a")
    VersionInfoContent(
        {},
        "9.50.3",
        versionInfoLibraryList,
        versionInfoSdkVersionList,
        LibraryItemMapper(0) as (LicenseInfo) -> Unit,
    )
}
