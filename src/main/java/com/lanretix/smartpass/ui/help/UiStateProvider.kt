/*
 * Supplies sample UiState values to Compose previews, so a preview using this provider renders
 * once for each of three states: loading, an error, and a loaded help screen.
 */
package com.lanretix.smartpass.ui.help

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.Help
import java.io.IOException

/**
 * The list order is the order in which the preview variants appear.
 */
private class UiStateProvider : CollectionPreviewParameterProvider<UiState>(
    listOf(
        UiState.Loading,
        UiState.Error(SmartpassApiException.NetworkNotConnected(null, IOException())),
        UiState.Success(
            Help(
                listOf(
                    Help.Section(
                        title = "公式アカウント",
                        items = listOf(
                            Help.Item(
                                title = "X（旧Twitter）",
                                url = "https://twitter.com/example_account",
                            ),
                            Help.Item(
                                title = "Facebook",
                                url = "https://www.facebook.com/example.page",
                            ),
                        ),
                    ),
                    Help.Section(
                        title = "ヘルプ",
                        items = listOf(
                            Help.Item(
                                title = "よくある質問",
                                url = "https://faq.example/faq/?os=and",
                            ),
                            Help.Item(
                                title = "電話でのお問い合わせ",
                                url = "https://support.example/help/inquiry/",
                            ),
                        ),
                    ),
                ),
            ),
        ),
    ),
)
