/*
 * Draws the refresh tile for the PointExchange section with the same image and sizes as the
 * PointGacha error tile, but it takes any PontaState.PointExchange rather than an error subtype,
 * so the caller decides which states reach it; a tap anywhere in the Box passes that state back
 * through onClick.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.clickableWithSound

@Composable
internal fun PointExchangeErrorItemContent(
    modifier: Modifier,
    onClick: (PontaState.PointExchange) -> Unit,
    state: PontaState.PointExchange,
) {
    Box(
        modifier = modifier.clickableWithSound(onClick = { onClick(state) }),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.point_exchange_refresh_variant_a),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 14.dp, vertical = 20.dp)
                .width(25.dp)
                .height(32.dp)
                .semantics { hideFromAccessibility() },
        )
    }
}
