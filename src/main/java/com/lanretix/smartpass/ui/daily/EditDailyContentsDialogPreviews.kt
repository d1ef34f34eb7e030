/*
 * Preview lambdas for the edit screen dialogs. fullSizeSurfaceLambda puts dialogLambda, a
 * SaveSuccessDialog with a no-op callback, on a full-size non-clickable surface.
 * dialogSurfaceWithContentLambda does the same for dialogSurfaceLambda, a CancelDialog with two
 * no-op callbacks. saveSuccessDialogLambda instead draws a fixed box with the save-success image
 * centred.
 */
package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

object EditDailyContentsDialogPreviews {
    /**
     * dialogLambda is only read when this lambda is invoked, so its later declaration in the
     * object does not leave it uninitialised.
     */
    val fullSizeSurfaceLambda: @Composable () -> Unit = {
        surfaceNoClick(
            modifier = Modifier.fillMaxSize(),
            content = dialogLambda,
        )
    }

    val dialogLambda: @Composable () -> Unit = {
        SaveSuccessDialog {}
    }

    val dialogSurfaceWithContentLambda: @Composable () -> Unit = {
        surfaceNoClick(
            modifier = Modifier.fillMaxSize(),
            content = dialogSurfaceLambda,
        )
    }

    val dialogSurfaceLambda: @Composable () -> Unit = {
        CancelDialog({}, {})
    }

    /**
     * The padding comes after the background, so the 8 dp margin still shows level0 colour, and
     * the image centres within 311 by 120 dp (327 and 136 less 16).
     */
    val saveSuccessDialogLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .width(327.dp)
                .height(136.dp)
                .background(SmartpassTheme.color.background.level0)
                .padding(8.dp),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painterResource(R.drawable.daily_content_custom_ui_save_success_dialog),
                stringResource(R.string.edit_daily_contents_save_success_dialog_message),
            )
        }
    }
}
