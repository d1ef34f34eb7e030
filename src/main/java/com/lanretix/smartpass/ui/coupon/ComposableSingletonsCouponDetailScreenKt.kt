/*
 * Defines the shared content of the coupon detail screen's button for showing multiple coupons: a
 * full-width capsule holding a plus icon, a centred label and a trailing spacer. It uses the same
 * capsule layout as the barcode footer buttons in this package. It differs in filling with the
 * background colour instead of the surface colour, and in using tighter vertical padding and wider
 * gaps.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.borderColors
import com.lanretix.smartpass.ui.component.SmartpassText

internal object ComposableSingletonsCouponDetailScreenKt {

    /**
     * Padding of 16dp horizontally and 8dp vertically sits inside the border and fill. With a 24dp
     * icon, the capsule is therefore at least 24 + 8 + 8 = 40dp tall.
     */
    val showMultipleCouponButtonLambda: @Composable() (() -> Unit) = {
        Row(
            modifier = Modifier
                .border(
                    width = 2.dp,
                    color = SmartpassTheme.borderColors.accentPrimary,
                    shape = RoundedCornerShape(50)
                )
                .background(
                    color = SmartpassTheme.color.background().primary,
                    shape = RoundedCornerShape(50)
                )
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(R.drawable.ic_plus),
                contentDescription = null
            )
            SmartpassText(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.coupon_detail_show_multiple_coupon_button),
                color = SmartpassTheme.color.text().onButton,
                textAlign = TextAlign.Center,
                style = SmartpassTheme.typography.button
            )
            // Balances the 24dp icon. Each side takes 24dp plus a 10dp gap, 34dp in total, so the
            // centred label sits at the capsule's centre.
            Spacer(modifier = Modifier.size(24.dp))
        }
    }
}
