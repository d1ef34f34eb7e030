/*
 * Shows the standard close icon inside an icon button that runs the caller's click handler.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanretix.android.smartpass.R

@Composable
fun CloseButton(
    text: String = stringResource(R.string.close),
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
    ) {
        // The text is passed as the icon's content description and defaults to the localized close
        // string.
        vectorIcon(
            imageVector = Icons.Default.Close,
            contentDescription = text,
        )
    }
}
