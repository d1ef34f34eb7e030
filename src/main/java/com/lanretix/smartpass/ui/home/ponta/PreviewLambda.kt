/*
 * Declares an IDE preview that places the direct-entry dialog screen at the center of a full-size
 * black box. It passes only uiState and viewItem, leaving every callback at its default no-op.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true)
@Composable
fun PontaDirectEntryDialogScreenEntryPreview() {

    // The black fill surrounds the centered card, so its rounded corners and 24dp outer inset show
    // against the background.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        PontaDirectEntryDialogScreen(
            uiState = null!!,
            viewItem = null!!
        )
    }

}
