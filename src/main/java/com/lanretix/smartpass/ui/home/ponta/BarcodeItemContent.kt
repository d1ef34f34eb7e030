/*
 * Draws the barcode tile of the Ponta shelf: the PontaState.Barcode subtype chooses between the
 * ponta_barcode_unlinked_variant_a and ponta_barcode_linked_variant_a images, shown at a fixed
 * 43×56 dp inside a padded, centred Box, and a tap returns that same state through onClick.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.clickableWithSound

@Composable
internal fun BarcodeItemContent(
    modifier: Modifier,
    onClick: (PontaState.Barcode) -> Unit,
    state: PontaState.Barcode,
) {
    // keys=[state]
    val backgroundRes = remember(state) {
        when (state) {
            is PontaState.Barcode.Legal,
            is PontaState.Barcode.PontaIdNotConnected -> R.drawable.ponta_barcode_unlinked_variant_a

            else -> R.drawable.ponta_barcode_linked_variant_a
        }
    }
    Box(
        modifier = modifier
            .clickableWithSound(onClick = { onClick(state) })
            .padding(horizontal = 4.dp, vertical = 8.dp)
            .semantics { hideFromAccessibility() },
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(backgroundRes),
            contentDescription = null,
            modifier = Modifier
                .width(43.dp)
                .height(56.dp)
                .semantics { hideFromAccessibility() },
        )
    }
}
