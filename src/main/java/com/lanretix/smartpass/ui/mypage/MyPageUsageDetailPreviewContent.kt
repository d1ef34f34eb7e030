/*
 * Previews the usage-breakdown screen as a vertically scrollable column, aligned top-start, that
 * holds MyPageUsageDetail. Instances implement @Composable () -> Unit, so they can be passed as
 * content.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * 利用時間の内訳画面のプレビュー用コンテンツ.
 */
internal class MyPageUsageDetailPreviewContent : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null report lets the preview render without building any usage data.
            MyPageUsageDetail(usageReport = null)
        }
    }
}
