/*
 * Supplies Compose previews with four fixed AuPay states, so each state gets its own rendered
 * preview.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

class AuPayPreviewProvider : CollectionPreviewParameterProvider<PontaState.AuPay>(
    listOf(
        PontaState.AuPay.NotLogin,
        PontaState.AuPay.Legal,
        PontaState.AuPay.NotAgreed,
        PontaState.AuPay.Agreed,
    ),
)
