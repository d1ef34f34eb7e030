/*
 * Lays out the body of the out-of-stock dialog. A full-width image sits above a centred message
 * and a full-width OK button that calls the given callback.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun PickableCouponOutOfStockDialog(
    onClick: () -> Unit = {},
) {
    // Width is capped at 400 dp, and the image and the inner column fill up to that limit.
    Column(
        modifier = Modifier.widthIn(max = 400.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The null content description marks the image as decorative, so accessibility services
        // skip it. FillWidth scales it to the column width and keeps its aspect ratio.
        Image(
            modifier = Modifier.fillMaxWidth(),
            painter = painterResource(
                R.drawable.pickable_coupon_out_of_stock_dialog_image
            ),
            contentScale = ContentScale.FillWidth,
            contentDescription = null,
        )
        // The content is inset 16 dp at the sides and top and 24 dp at the bottom, with 16 dp
        // between the message and the button.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SmartpassText(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.pickable_coupon_out_of_stock_dialog_message),
                style = SmartpassTheme.typography.body,
                color = SmartpassTheme.contentColors.basicPrimary,
                textAlign = TextAlign.Center,
            )
            // The lambda is remembered with onClick as its key, so Button keeps the same instance
            // across recompositions until a different onClick arrives.
            val okClickMemoized = remember<() -> Unit>(onClick) {
                { onClick() }
            }
            Button(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.dialog_button_ok),
                onClick = okClickMemoized,
                style = ButtonStyle.Filled,
                size = ButtonSize.Medium,
            )
        }
    }
}
