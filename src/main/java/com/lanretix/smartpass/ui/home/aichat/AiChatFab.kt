/*
 * Draws the AI chat floating button from TabOsusumeViewModel state. renderAiChatFab collects
 * aiChatPontaFabState and passes the image URL and click callback to renderImage only when canShow
 * is true and imageUrl is not null. renderImage loads a Lottie composition from the resolved URL
 * and shows it filling its parent, with clicks handled through clickableWithSound. Nothing is
 * drawn while the composition is still loading.
 */
package com.lanretix.smartpass.ui.home.aichat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.lanretix.smartpass.core.model.LottieImageUrl
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.resolveLottieUrl
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/*
 * 画像を 表示します。
 *
 * @param imageUrl 画像のURL
 * @param action 画像クリック時の処理
 */
@Composable
fun renderImage(imageUrl: LottieImageUrl, action: (() -> Unit)?) {
    val compositionResult = rememberLottieComposition(LottieCompositionSpec.Url(imageUrl.resolveLottieUrl()))
    // Once loading ends, including by failure, value may be null, and LottieAnimation then gets a
    // null composition.
    if (!compositionResult.isLoading) {
        val modifier = Modifier.fillMaxSize()
        // remember keyed on action keeps the same click lambda across recompositions until action
        // changes. A null action makes clicks do nothing.
        val onClickImage: () -> Unit = remember(action) { { action?.invoke() } }
        LottieAnimation(
            composition = compositionResult.value,
            modifier = modifier.clickableWithSound(onClick = onClickImage),
        )
    }
}

/**
 * AI チャットの FAB を 表示します。
 *
 * @param viewModel おすすめタブの ViewModel
 * @param onClick FAB クリック時の処理
 */
@Composable
fun renderAiChatFab(viewModel: TabOsusumeViewModel, onClick: () -> Unit) {
    val uiState by viewModel.aiChatPontaFabState.collectAsState()
    // The 80 dp box includes its padding, which leaves a 72 by 64 dp area for the image, anchored
    // at the bottom start.
    Box(
        modifier = Modifier
            .size(80.dp)
            .padding(start = 8.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
        contentAlignment = Alignment.BottomStart,
    ) {
        if (uiState.canShow) {
            uiState.imageUrl?.let { imageUrl ->
                renderImage(imageUrl, onClick)
            }
        }
    }
}
