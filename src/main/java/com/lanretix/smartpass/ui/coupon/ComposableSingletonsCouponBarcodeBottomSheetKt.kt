/*
 * Holds shared composable content for a coupon barcode bottom sheet. The first value is a
 * full-width, capsule-shaped footer button with an icon, a centred label and a blank trailing
 * slot. The second is an empty sheet body. The values are plain properties of a singleton object,
 * so each lambda is created once and all callers share it. Theme colours, typography and resources
 * are read only when a lambda runs inside a composition.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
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

object ComposableSingletonsCouponBarcodeBottomSheetKt {

    /**
     * RoundedCornerShape(50) rounds each corner by half the row's height, which gives capsule
     * ends. The border and background use the same shape, so the outline follows the fill. Padding
     * comes after both, so the 16dp inset falls inside the capsule.
     */
    val footerButtonLambda: @Composable (() -> Unit) = {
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
            // The icon has no content description, so accessibility services skip it and rely on
            // the label for meaning.
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(R.drawable.coupon_barcode_footer_button_au_pay),
                contentDescription = null
            )
            SmartpassText(
                modifier = Modifier
                    .weight(1f),
                text = stringResource(R.string.coupon_detail_barcode_open_au_pay),
                color = SmartpassTheme.color.text().onButton,
                textAlign = TextAlign.Center,
                style = SmartpassTheme.typography.button,
            )
            // This spacer mirrors the 24dp icon so the label area is symmetric. Each side reserves
            // 24dp plus an 8dp gap, 32dp in total, which keeps the centred text at the capsule's
            // centre.
            Spacer(
                modifier = Modifier
                    .size(24.dp)
            )
        }
    }
    /**
     * Ignores the padding it receives and draws nothing.
     */
    val sheetContentLambda: @Composable (PaddingValues) -> Unit = {}
}
