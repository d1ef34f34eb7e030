/*
 * Shows the point-exchange refresh image centred in a clickable box, and a tap passes the given
 * state to onClick.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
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
internal fun PointExchangeError(
    onClick: (PontaState.PointExchange) -> Unit,
    modifier: Modifier = Modifier,
    state: PontaState.PointExchange,
) {
    // The box adds no padding of its own, so the tap area is the image's footprint plus whatever
    // the caller's modifier adds.
    Box(
        modifier = modifier
            .clickableWithSound(onClick = { onClick(state) }),
        contentAlignment = Alignment.Center,
    ) {
        // The image reuses the caller's modifier instead of a fresh Modifier, so anything the
        // caller set is applied here again before the padding and size. The 8 dp and 14 dp padding
        // around a 46 by 18 dp image makes it 62 by 46 dp.
        Image(
            painter = painterResource(id = R.drawable.point_exchange_refresh),
            contentDescription = null,
            modifier = modifier
                .padding(horizontal = 8.dp, vertical = 14.dp)
                .width(46.dp)
                .height(18.dp)
                .semantics { testTagsAsResourceId = true },
        )
    }
}
