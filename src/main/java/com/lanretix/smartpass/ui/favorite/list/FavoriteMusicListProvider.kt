package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.pass.launcher.common.MusicManager

/**
 * プレビュー用データ提供プロバイダ：お気に入り楽曲
 */
internal class FavoriteMusicListProvider :
    CollectionPreviewParameterProvider<TabFavoriteMusicListViewModel.UiState>(
        listOf(
            // 楽曲0件
            TabFavoriteMusicListViewModel.UiState.Success(
                emptyList(),
                emptySet(),
                false,
            ),
            // 楽曲1件
            TabFavoriteMusicListViewModel.UiState.Success(
                listOf(
                    MusicManager.MusicInfo("1", "お気に入りの名前0001")
                ),
                emptySet(),
                false,
            ),
            // 楽曲10件
            TabFavoriteMusicListViewModel.UiState.Success(
                listOf(
                    MusicManager.MusicInfo("1", "お気に入りの名前0001"),
                    MusicManager.MusicInfo("2", "お気に入りの名前0002"),
                    MusicManager.MusicInfo("3", "お気に入りの名前0003"),
                    MusicManager.MusicInfo("4", "お気に入りの名前0004"),
                    MusicManager.MusicInfo("5", "お気に入りの名前0005"),
                    MusicManager.MusicInfo("6", "お気に入りの名前0006"),
                    MusicManager.MusicInfo("7", "お気に入りの名前0007"),
                    MusicManager.MusicInfo("8", "お気に入りの名前0008"),
                    MusicManager.MusicInfo("9", "お気に入りの名前0009"),
                    MusicManager.MusicInfo("10", "お気に入りの名前0010"),
                ),
                // 選択状態の楽曲3件
                setOf("1", "2", "3"),
                true,
            ),
        )
    )
