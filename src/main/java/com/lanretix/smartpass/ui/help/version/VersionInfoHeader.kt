/*
 * Draws the header item of the version list, a centred column with the app icon, the logo and the
 * formatted version text. VersionItem builds a VersionInfoHeader around the version string and
 * invokes it at once with its own LazyItemScope, so each composition of the item creates a new
 * holder.
 */
package com.lanretix.smartpass.ui.help.version

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * Content of the list's version item, drawn in the item's LazyItemScope.
 */
private class VersionInfoHeader(
    private val version: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The two chained paddings add up to 16dp on each side, 48dp on top and 32dp at the
        // bottom, and spacedBy puts 16dp between the three children.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .padding(top = 32.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription makes accessibility services treat both images as
            // decorative.
            Image(
                painter = painterResource(id = R.drawable.icon_72),
                modifier = Modifier.size(72.dp),
                contentDescription = null,
            )
            // Only the logo's height is fixed, at 16dp.
            Image(
                painter = painterResource(id = R.drawable.logo_large),
                modifier = Modifier.height(16.dp),
                contentDescription = null,
            )
            // The version string is passed as the format argument of the setting_app_info_version
            // resource.
            SmartpassText(
                text = stringResource(R.string.setting_app_info_version, version),
                style = SmartpassTheme.typography.bodyS,
                color = SmartpassTheme.color.text.primary
            )
        }
    }
}

/**
 * The list's "version" item: the app icon and logo over the version text.
 */
@Composable
internal fun LazyItemScope.VersionItem(version: String) = VersionInfoHeader(version).invoke(this)
