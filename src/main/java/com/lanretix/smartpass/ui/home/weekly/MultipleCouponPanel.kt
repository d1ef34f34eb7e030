/*
 * Draws a fixed-size, round-cornered coupon panel image that responds to taps, with a pill-shaped
 * count label laid over its top-left corner. multipleCouponPanel stacks the image and the label in
 * a Box, so the later child draws over the earlier one, and follows the box with a horizontal gap.
 * selectedCountLabel is a separate composable that turns the count into text and styles it with
 * theme colors and typography.
 */
package com.lanretix.smartpass.ui.home.weekly

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun selectedCountLabel(selectedCount: Int) {
    // Background comes before padding, so the accent pill covers the padded area. Text that is too
    // long is cut to one line with an ellipsis.
    SmartpassText(
        text = "$selectedCount\u679a\u9078\u629e\u4e2d",
        color = SmartpassTheme.color.content.basicWhiteFixed,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = SmartpassTheme.typography.labelXS,
        modifier = Modifier
            .background(
                color = SmartpassTheme.color.surface.accentPrimary,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(
                horizontal = 4.dp,
                vertical = 2.dp
            )
    )
}

@Composable
internal fun multipleCouponPanel(
    onClick: () -> Unit,
    selectedCount: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The caller's modifier applies only to this 98 by 112 dp box, not to the row or the
        // spacer. The 8 dp clip rounds the corners of the image.
        Box(
            modifier = modifier
                .size(
                    width = 98.dp,
                    height = 112.dp
                )
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // 左上端に表示する数値は動的
            Image(
                painter = painterResource(id = R.drawable.multiple_coupon_panel),
                contentDescription = null,
                modifier = Modifier
                    .clickable(onClick = onClick),
            )
            // Declared after the image so it draws on top, and inset 4 dp from the top and start
            // edges.
            Box(
                modifier = Modifier
                    .padding(start = 4.dp, top = 4.dp),
                contentAlignment = Alignment.TopStart
            ) {
                selectedCountLabel(selectedCount = selectedCount)
            }
        }
        // An 8 dp gap after the panel, outside the clipped box and its tap area.
        Spacer(modifier = Modifier.width(8.dp))
    }
}
