/*
 * Draws the Ponta barcode button in the same layout as the au PAY button, with its own artwork and
 * width, and a tap passes the state to onClick. Legal and PontaIdNotConnected show the unlinked
 * barcode image, and any other Barcode subtype shows the linked one. The image choice is
 * remembered until the state changes.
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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.clickableWithSound

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun Barcode(
    onClick: (PontaState.Barcode) -> Unit,
    modifier: Modifier = Modifier,
    state: PontaState.Barcode,
) {
    // Unlike the au PAY button, testTagsAsResourceId is set on this box as well as on the image.
    // Padding after clickable widens the touch area by 4 dp on each side and 8 dp above and below.
    Box(
        modifier = modifier
            .clickableWithSound(onClick = { onClick(state) })
            .padding(horizontal = 4.dp, vertical = 8.dp)
            .semantics { testTagsAsResourceId = true },
        contentAlignment = Alignment.Center,
    ) {
        // Recomputed only when state changes, for example from PontaIdNotConnected to a linked
        // subtype.
        val buttonImage = remember(state) {
            when (state) {
                is PontaState.Barcode.Legal,
                is PontaState.Barcode.PontaIdNotConnected,
                ->
                    R.drawable.ponta_barcode_unlinked

                else -> R.drawable.ponta_barcode_linked
            }
        }
        // At 87 by 32 dp, this image is 8 dp wider than the au PAY one.
        Image(
            painter = painterResource(id = buttonImage),
            contentDescription = null,
            modifier = Modifier
                .width(87.dp)
                .height(32.dp)
                .semantics { testTagsAsResourceId = true },
        )
    }
}
