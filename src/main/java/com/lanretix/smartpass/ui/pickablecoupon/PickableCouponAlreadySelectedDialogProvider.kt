/*
 * Feeds dialog previews with four parameter sets that pair a null or non-null imageUrl with a null
 * or set courseName.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.ImageUrl

/**
 * Preview tooling renders one preview per list entry, in list order. Null imageUrl entries
 * exercise the text-only layout, and null courseName entries exercise the generic message.
 */
private class PickableCouponAlreadySelectedDialogProvider : CollectionPreviewParameterProvider<PreviewAlreadySelectedDialog>(
    listOf(
        PreviewAlreadySelectedDialog(
            imageUrl = null,
            courseName = null
        ),
        PreviewAlreadySelectedDialog(
            imageUrl = ImageUrl("", ""),
            courseName = null
        ),
        PreviewAlreadySelectedDialog(
            imageUrl = null,
            courseName = "バラエティコース"
        ),
        PreviewAlreadySelectedDialog(
            imageUrl = ImageUrl("", ""),
            courseName = "バラエティコース"
        )
    )
)
