/*
 * Draws one deal panel. It picks the image URL for the current theme, loads it with Coil, and
 * shows it filling a fixed-size clickable surface with rounded corners. If the image fails to
 * load, nothing is emitted for that panel. Every panel except index 0 is preceded by an 8 dp
 * spacer, so callers pass each panel's list position.
 */
package com.lanretix.smartpass.ui.home.pppd

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.component.surface

private val ItemWidth = 196.dp
private val ItemHeight = 112.dp

/**
 * パネル単体
 */
@Composable
fun PontaPassPremiumDealPanelItem(
    index: Int,
    imageOption: ImageUrl,
    description: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Shadows the parameter so the semantics step below can append to it.
    var modifier = modifier

    val isDarkTheme = isSystemInDarkTheme()

    // selectUrl gets the current dark-theme flag, so the chosen URL follows the system theme.
    val imageUrl = imageOption.selectUrl(isDarkTheme)

    val imagePainter = rememberAsyncImagePainter(
        model = imageUrl
    )

    // The painter's state changes as loading proceeds. Once it is Error, this returns early, so
    // neither the spacer nor the surface appears.
    if (imagePainter.state is AsyncImagePainter.State.Error) {
        return
    }

    if (index != 0) {
        Spacer(modifier = Modifier.width(8.dp))
    }

    if (description != null) {
        // The panel's display name becomes its accessibility description. When it is null, the
        // caller's modifier is passed through unchanged.
        modifier = modifier.semantics { contentDescription = description }
    }
    PontaPassPremiumDealLayout(
        onClick = onClick,
        modifier = modifier,
    ) {
        // contentDescription is null here because any description is set on the surface's modifier
        // instead.
        Image(
            painter = imagePainter,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .background(SmartpassTheme.surfaceColors().background),
        )
    }
}

/**
 * Item display common layout
 */
@Composable
private fun PontaPassPremiumDealLayout(
    onClick: () -> Unit,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // The fixed size is appended to the caller's modifier, giving every panel the same ItemWidth
    // by ItemHeight box and 8 dp rounded shape.
    surface(
        onClick = onClick,
        modifier = modifier
            .size(
                width = ItemWidth,
                height = ItemHeight,
            ),
        shape = RoundedCornerShape(8.dp),
    ) {
        content()
    }
}
