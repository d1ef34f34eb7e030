package com.lanretix.smartpass.core.model

/**
 * バーコード画面のエラー表示設定
 *
 * @property title タイトル
 * @property enable 表示可否
 * @property text 表示テキストリスト
 */
data class BarcodeError(
    val title: String,
    val enable: Boolean,
    val text: List<String>,
)
