/*
 * Adds a notification image tile only once its image has loaded. A null or empty URL emits
 * nothing. Every painter state other than Success (Loading, Error, Empty) also returns early
 * without emitting a tile.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import coil.compose.AsyncImagePainter

@Composable
fun NewNotifyItem(
    modifier: Modifier,
    imageUrl: String?,
    onClick: () -> Unit,
) {
    if (imageUrl.isNullOrEmpty()) {
        return //画像がない場合は追加しない。
    }

    val painter = rememberOffImagePainter(imageUrl)

    if (painter.state !is AsyncImagePainter.State.Success) {
        return //読み込み後に失敗になった場合は追加しない。
    }

    HomeDailyLayout(modifier = modifier, onClick = onClick) {
        DailyImage(
            painter = painter,
            contentDescription = "new card 追加",
        )
    }
}
