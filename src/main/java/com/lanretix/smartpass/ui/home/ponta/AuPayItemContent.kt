/*
 * Draws the auPay tile of the Ponta shelf: the PontaState.AuPay subtype picks the image, which is
 * drawn at a fixed 43×56 dp in a padded, centred Box, and a tap passes that same state back
 * through onClick.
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
internal fun AuPayItemContent(
    modifier: Modifier,
    onClick: (PontaState.AuPay) -> Unit,
    state: PontaState.AuPay,
) {
    // keys=[state]
    val backgroundRes = remember(state) {
        when (state) {
            is PontaState.AuPay.Legal,
            is PontaState.AuPay.NotAgreed -> R.drawable.au_pay_unregistered_button_image_variant_a
            else -> R.drawable.au_pay_button_image_variant_a
        }
    }
    Box(
        modifier = modifier
            .clickableWithSound(onClick = { onClick(state) })
            .padding(horizontal = 4.dp, vertical = 8.dp),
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
