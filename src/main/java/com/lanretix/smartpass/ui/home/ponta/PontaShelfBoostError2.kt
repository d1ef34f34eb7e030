/*
 * Shows a refresh banner when Boost is in its error state, and the whole column is tappable and
 * passes that error state to onClick. Although onClick accepts any Boost state, this composable
 * only ever hands it the Error value it was given. The banner is centred vertically by equal
 * weighted spacers.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.clickableWithSound

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun BoostError(
    onClick: (PontaState.Boost) -> Unit,
    modifier: Modifier = Modifier,
    state: PontaState.Boost.Error,
) {
    Column(
        modifier = modifier.clickableWithSound(onClick = { onClick(state) }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The weights 17, 18 and 17 add up to 52, so in a 104 dp column the spacers get 34 dp each
        // and the banner gets 36 dp.
        Spacer(modifier = Modifier.weight(17f))
        // fillMaxSize fills the full width and only the height share that the weight assigns.
        Image(
            painter = painterResource(id = R.drawable.ponta_boost_banner_refresh),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .semantics { testTagsAsResourceId = true }
                .weight(weight = 18f),
        )
        Spacer(modifier = Modifier.weight(17f))
    }
}
