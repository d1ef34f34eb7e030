/*
 * Supplies one shared composable: the footer button for the older coupon barcode screen, a
 * full-width capsule with an icon, a centred label and a trailing spacer. Its layout, colours,
 * drawable and string match the footer button defined for the bottom sheet in this package. A
 * visual change to one therefore needs the same change in the other to keep them alike.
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

internal object ComposableSingletonsCouponDetailBarcodeScreenOldKt {

    /**
     * The border is drawn over the background with the same 50 percent corner shape, so the
     * outline follows the filled capsule. The 16dp padding follows both and insets the content
     * inside the capsule.
     */
    val contentLambda: @Composable() (() -> Unit) = {
        Row(
            modifier = Modifier
                .border(
                    width = 2.dp,
                    color = SmartpassTheme.borderColors.accentPrimary,
                    shape = RoundedCornerShape(50)
                )
                .background(
                    color = SmartpassTheme.color.surface().primary,
                    shape = RoundedCornerShape(50)
                )
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(R.drawable.coupon_barcode_footer_button_au_pay),
                contentDescription = null
            )
            // Weight 1f gives the label all the width left after the fixed items. For example, on
            // a 360dp row, 32dp of padding and 64dp of side items and gaps (24 + 24 + 8 + 8) leave
            // 264dp for the label.
            SmartpassText(
                modifier = Modifier
                    .weight(1f),
                text = stringResource(R.string.coupon_detail_barcode_open_au_pay),
                color = SmartpassTheme.color.text().onButton,
                textAlign = TextAlign.Center,
                style = SmartpassTheme.typography.button,
            )
            Spacer(
                modifier = Modifier
                    .size(24.dp)
            )
        }
    }
}
