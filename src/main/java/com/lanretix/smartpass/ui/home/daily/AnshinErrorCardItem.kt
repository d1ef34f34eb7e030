/*
 * Shows a home daily card as a plain image when the URL is non-empty and the load has not failed,
 * and otherwise as a title-only card; the branch rule is the same as AnshinCard's, without the
 * usage gauge.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter

/**
 * 画像 URL があり読み込みがエラーでなければ画像を表示し、それ以外はタイトルのみ表示するカード。
 */
@Composable
fun AnshinErrorCard(
    title: String,
    imageUrl: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val painter = imageUrl?.takeIf { it.isNotEmpty() }?.let { rememberOffImagePainter(it) }
    val useImage = painter != null && painter.state !is AsyncImagePainter.State.Error

    // The repeated null check is needed for the smart cast, and a load error flips useImage on
    // recomposition.
    if (useImage && painter != null) {
        HomeDailyLayout(onClick, modifier, false) {
            DailyImage(painter, title)
        }
    } else {
        HomeDailyLayout(onClick = onClick, modifier = modifier) {
            DailyTitleSemantics(title)
        }
    }
}
