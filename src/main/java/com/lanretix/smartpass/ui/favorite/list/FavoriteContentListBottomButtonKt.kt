/*
 * Draws the delete button for the favorite music list as a filled, large, full-width button with
 * the delete label; the caller supplies the click action and whether it is enabled.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle

@Composable
fun BottomButton(innerPadding: PaddingValues, enabled: Boolean, onClickButton: () -> Unit) {
    // The bottom padding is the fixed 40dp plus the inner bottom padding, so 24dp of inner padding
    // gives 64dp; the other three sides stay at 16dp.
    Button(
        text = stringResource(id = R.string.favorite_music_list_delete),
        onClick = onClickButton,
        style = ButtonStyle.Filled,
        size = ButtonSize.Large,
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 40.dp + innerPadding.calculateBottomPadding()
            )
            .fillMaxWidth(),
        enabled = enabled,
    )
}
