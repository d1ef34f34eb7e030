/*
 * Supplies Compose previews with four fixed AuPay states, NotLogin through Agreed, one preview per
 * state.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

class AuPayPreviewProviderVariantA : CollectionPreviewParameterProvider<PontaState.AuPay>(
    listOf(
        PontaState.AuPay.NotLogin,
        PontaState.AuPay.Legal,
        PontaState.AuPay.NotAgreed,
        PontaState.AuPay.Agreed,
    ),
)
