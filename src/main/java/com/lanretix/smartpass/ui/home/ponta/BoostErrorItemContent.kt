/*
 * Draws the error tile for the Boost section: the whole Column is clickable and passes the
 * PontaState.Boost.Error back through an onClick that accepts any PontaState.Boost, with a refresh
 * image placed between weighted spacers.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.clickableWithSound

@Composable
internal fun BoostErrorItemContent(
    modifier: Modifier,
    onClick: (PontaState.Boost) -> Unit,
    state: PontaState.Boost.Error,
) {
    Column(
        modifier = modifier.clickableWithSound(onClick = { onClick(state) }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The weights 17, 18 and 17 split the Column's height, so the image gets 18/52 of it,
        // about 35%, with equal gaps above and below.
        Spacer(modifier = Modifier.weight(17f))
        Image(
            painter = painterResource(R.drawable.ponta_boost_banner_refresh),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .semantics { hideFromAccessibility() }
                .weight(18f),
        )
        Spacer(modifier = Modifier.weight(17f))
    }
}
