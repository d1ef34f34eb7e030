/*
 * Holds a private composable lambda that passes an empty lambda to AlertDialogContent, together
 * with a content block that throws NullPointerException.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.component.AlertDialogContent

private val PickableCouponConfirmDialogPreview1 =
    @Composable {
        AlertDialogContent({}) {
            throw NullPointerException()
        }
    }
