/*
 * Compose previews for the privacy-policy UI: the exit-confirm dialog on a surface, the top app
 * bar with the service logo, and the screen content with two sample links. Their callbacks are
 * PrivacyPolicyUnitFunction or LinkOrWebViewDestroyHandler instances with fixed integer codes, and
 * the sample links carry empty URLs.
 */
package com.lanretix.smartpass.ui.policy

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.ui.component.TopAppBarWithSlots
import com.lanretix.smartpass.ui.component.surfaceNoClick

@Composable
@Preview
private fun SurfacePreview() {
    exitConfirmDialogSurface()
}

@Composable
@Preview
private fun AppBarPreview() {
    policyAppBar()
}

@Composable
@PreviewLightDark
private fun ScreenPreview() {
    policyLinks()
}

@Composable
private fun exitConfirmDialogPreview() {
    PrivacyPolicyExitConfirmDialog(
        onPositiveButtonClick = PrivacyPolicyUnitFunction(0),
        onNegativeButtonClick = PrivacyPolicyUnitFunction(1),
        onCloseButtonClick = PrivacyPolicyUnitFunction(2),
        onDismissRequest = PrivacyPolicyUnitFunction(3)
    )
}

@Composable
private fun exitConfirmDialogSurface() {
    // Places the dialog inside a surfaceNoClick that fills the whole preview area.
    surfaceNoClick(modifier = Modifier.fillMaxSize()) {
        exitConfirmDialogPreview()
    }
}

@Composable
private fun policyLogo() {
    Image(
        painter = painterResource(
            id = if (AppRepository.isSmartpass()) {
                R.drawable.pontapasslight_service_logo
            } else {
                R.drawable.pontapass_service_logo
            }
        ),
        contentDescription = null,
        modifier = Modifier
            .fillMaxHeight()
            .width(width = 208.dp)
    )
}

@Composable
private fun policyAppBar() {
    TopAppBarWithSlots({ policyLogo() })
}

@Composable
private fun policyLinks() {
    // Sample data: two links with empty URLs, no info text, and loading turned off.
    PolicyScreenContent(
        links = listOf(
            Link(
                title = "Ponta\u30d1\u30b9\uff0fPonta\u30d1\u30b9\u30d7\u30ec\u30df\u30a2\u30e0\u5229\u7528\u898f\u7d04",
                url = ""
            ),
            Link(
                title = "Ponta\u30d1\u30b9\u30d7\u30e9\u30a4\u30d0\u30b7\u30fc\u30dd\u30ea\u30b7\u30fc",
                url = ""
            )
        ),
        infoText = listOf(),
        loading = false,
        onLinkClick = LinkOrWebViewDestroyHandler(target = 0),
        onCloseButtonClick = PrivacyPolicyUnitFunction(4)
    )
}
