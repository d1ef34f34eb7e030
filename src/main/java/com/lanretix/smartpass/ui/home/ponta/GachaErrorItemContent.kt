/*
 * Draws the error tile for the PointGacha section: a refresh image at a fixed 25×32 dp, padded and
 * centred in a Box that is clickable as a whole and passes the PontaState.PointGacha.Error back
 * through onClick, which accepts any PontaState.PointGacha.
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
internal fun GachaErrorItemContent(
    modifier: Modifier,
    onClick: (PontaState.PointGacha) -> Unit,
    state: PontaState.PointGacha.Error,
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
