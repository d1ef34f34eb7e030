package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.component.surfaceNoClick

object MyPageCopyrightPreviews {
    val copyrightLambda: @Composable () -> Unit = { MyPageCopyright() }

    val surfaceLambda: @Composable () -> Unit = {
        surfaceNoClick(modifier = Modifier.fillMaxWidth(), content = copyrightLambda)
    }
}
