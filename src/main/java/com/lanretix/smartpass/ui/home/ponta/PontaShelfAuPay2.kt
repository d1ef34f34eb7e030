/*
 * Draws the au PAY button as a fixed-size image centred in a clickable, padded box, and a tap
 * hands the given state back to onClick. The artwork depends on the state: Legal and NotAgreed
 * show the unregistered image, and every other AuPay subtype shows the regular one.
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
internal fun AuPay(
    onClick: (PontaState.AuPay) -> Unit,
    modifier: Modifier = Modifier,
    state: PontaState.AuPay,
) {
    // Because clickable comes before padding, the 4 dp side and 8 dp vertical padding also respond
    // to taps.
    Box(
        modifier = modifier
            .clickableWithSound(onClick = { onClick(state) })
            .padding(horizontal = 4.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Keyed on state, so the when runs again only when a non-equal state arrives.
        val buttonImage = remember(state) {
            // The else branch means any AuPay subtype other than these two gets the regular image.
            when (state) {
                is PontaState.AuPay.Legal,
                is PontaState.AuPay.NotAgreed,
                -> R.drawable.au_pay_unregistered_button_image

                else -> R.drawable.au_pay_button_image
            }
        }
        // The image is fixed at 79 by 32 dp whatever the box size, and with a null
        // contentDescription it has no spoken label.
        Image(
            painter = painterResource(id = buttonImage),
            contentDescription = null,
            modifier = Modifier
                .width(79.dp)
                .height(32.dp)
                .semantics { testTagsAsResourceId = true },
        )
    }
}
