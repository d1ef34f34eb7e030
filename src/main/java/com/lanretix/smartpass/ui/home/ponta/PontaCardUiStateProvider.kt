/*
 * Supplies nine CommonPontaCardUiState values for PontaCard previews; each sets only the fields it
 * names and leaves the rest at their defaults. One state sets point to 100_000_000 and a 14-digit
 * cardNumber and has no barcodeMessage. The other eight each set a barcodeMessage. Two of these
 * also set barcodeErrorCode "999", and both of those share one message, with only the second
 * adding canReload = true. The last two states repeat another message in the same way, without and
 * then with canReload, so each message can be compared with and without reload.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

class PontaCardUiStateProvider : CollectionPreviewParameterProvider<CommonPontaCardUiState>(
    listOf(
        CommonPontaCardUiState(
            barcodeMessage = "au ID\u3067\u30ed\u30b0\u30a4\u30f3\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002\n\u30ed\u30b0\u30a4\u30f3\u304c\u5fc5\u8981\u3067\u3059\u3002",
        ),
        CommonPontaCardUiState(
            point = 100_000_000L,
            cardNumber = "12345678901234",
        ),
        CommonPontaCardUiState(
            barcodeMessage = "Ponta\u9023\u643a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002\nPonta\u9023\u643a\u304c\u5fc5\u8981\u3067\u3059\u3002",
        ),
        CommonPontaCardUiState(
            barcodeMessage = "\u6cd5\u4eba\u5951\u7d04\u306e\u5834\u5408\u3001\n\u5f53\u6a5f\u80fd\u306f\u3054\u5229\u7528\u3044\u305f\u3060\u3051\u307e\u305b\u3093\u3002",
        ),
        CommonPontaCardUiState(
            barcodeMessage = "\u30d0\u30fc\u30b3\u30fc\u30c9\u3092\u8868\u793a\u3067\u304d\u307e\u305b\u3093\u3002",
        ),
        CommonPontaCardUiState(
            barcodeMessage = "\u60c5\u5831\u3092\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002",
            barcodeErrorCode = "999",
        ),
        CommonPontaCardUiState(
            barcodeMessage = "\u60c5\u5831\u3092\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002",
            barcodeErrorCode = "999",
            canReload = true,
        ),
        CommonPontaCardUiState(
            barcodeMessage = "\u30d0\u30fc\u30b3\u30fc\u30c9\u751f\u6210\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002",
        ),
        CommonPontaCardUiState(
            barcodeMessage = "\u30d0\u30fc\u30b3\u30fc\u30c9\u751f\u6210\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002",
            canReload = true,
        ),
    )
)
