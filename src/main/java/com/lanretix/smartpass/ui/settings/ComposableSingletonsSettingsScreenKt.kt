/*
 * Provides fixed composable lambdas for the settings screen. One draws a snackbar for cache
 * deletion as a rounded box, using the theme's colors and typography. The other passes
 * SettingContent a hard-coded list of eight setting rows, its own snackbar host state and two
 * no-op callbacks.
 */
package com.lanretix.smartpass.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.SnackbarHostState

/**
 * Each member is a val on an object, so each lambda is built once, when the object is first used,
 * and every caller shares it.
 */
object ComposableSingletonsSettingsScreenKt {
	// Snackbar showing the cache delete message.
	val cacheDeleteSnackbar: @Composable (SnackbarData) -> Unit = {
		Box(
			Modifier
				.padding(bottom = 16.dp)
				.defaultMinSize(minHeight = 48.dp)
				.background(SmartpassTheme.color.content.basicPrimary, RoundedCornerShape(8.dp)),
			contentAlignment = Alignment.Center,
		) {
			// The SnackbarData argument is never read, so the text is always the cache-delete
			// string resource, whatever message was queued.
			SmartpassText(
				text = stringResource(R.string.cache_delete_snack_bar_message),
				modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
				color = SmartpassTheme.color.content.basicInverse,
				style = SmartpassTheme.typography.bodyS,
			)
		}
	}

	/**
	 * The list holds every SettingItem.Type except AppSetting, and the rows are passed in this
	 * order. remember keeps the same SnackbarHostState instance across recompositions instead of
	 * creating a new one each time.
	 */
	val settingContent: @Composable () -> Unit = {
		val snackbarHostState = remember { SnackbarHostState() }
		SettingContent(
			listOf(
				SettingItem("au ID設定", SettingItem.Type.AuIdSetting),
				SettingItem("通知設定", SettingItem.Type.PushSetting),
				SettingItem("位置情報設定", SettingItem.Type.LocationSetting),
				SettingItem("動画自動再生", SettingItem.Type.VideoAutoPlaySetting),
				SettingItem("音楽自動再生", SettingItem.Type.MusicAutoPlaySetting),
				SettingItem("キャッシュの削除", SettingItem.Type.CacheDeleteSetting),
				SettingItem("機能フラグ設定", SettingItem.Type.FeatureSetting),
				SettingItem("開発用の各種データ表示", SettingItem.Type.ShowDevelopData)),
			snackbarHostState,
			{},
			{},
		)
	}
}
