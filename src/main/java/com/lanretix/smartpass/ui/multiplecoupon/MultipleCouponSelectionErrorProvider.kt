/*
 * Supplies two preview inputs for an error Information parameter: null, and a sample with a
 * Japanese title and four Japanese messages.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionViewModel.UiState.Error.Information

/**
 * Including null lets a preview cover the case where no error information exists.
 */
private class MultipleCouponSelectionErrorProvider
    : CollectionPreviewParameterProvider<Information?>(
        collection = listOf(
            null,
            Information(
                title = "以下の可能性があります。",
                messages = listOf(
                    "クーポンが予定配布数に達したため終了している",
                    "クーポンが期限切れになっている",
                    "クーポンが使用済みである",
                    "電波状況が不安定である（電波状況の良いところで再度お試しください）"
                )
            )
        )
    )
