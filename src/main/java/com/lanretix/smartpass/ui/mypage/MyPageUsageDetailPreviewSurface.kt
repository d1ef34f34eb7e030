/*
 * Wraps the usage-breakdown preview content in surfaceNoClick at full width. The content instance
 * is passed directly as the composable lambda.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.component.surfaceNoClick

/**
 * 利用時間の内訳画面のプレビュー用サーフェス.
 */
internal class MyPageUsageDetailPreviewSurface : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        surfaceNoClick(
            modifier = Modifier.fillMaxWidth(),
            content = MyPageUsageDetailPreviewContent()
        )
    }
}
