/*
 * Shows four OutlinedTextFieldWithSupport samples in a Column: an empty single-line field with a
 * placeholder, a field limited to 500 characters, a disabled field, and a field that also sets a
 * label, helper text and a supporting error message. Every onValueChange is empty, so typing never
 * changes the fixed values shown. The FocusRequester is remembered, so the same instance survives
 * recomposition. It is attached only to the first field, which the effect focuses.
 * surfacedTextFieldContent wraps the same content with surfaceNoClick.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

/**
 * テキスト入力欄の表示コンポーザブル
 */
internal object TextFieldComposables {
    /** テキスト入力欄のコンテンツ */
    internal val textFieldContent: @Composable () -> Unit = {
        val focusRequester = remember { FocusRequester() }
        // 初回表示時にフォーカス
        LaunchedEffect(Unit) {
            // LaunchedEffect keyed on Unit runs this once, when the content enters composition,
            // and not again on recomposition. The requester is attached to the first field through
            // focusRequester during composition, and that happens before the effect runs.
            focusRequester.requestFocus()
        }
        Column {
            // 空の1行入力欄（フォーカス対象）
            OutlinedTextFieldWithSupport(
                value = "",
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
                    .focusRequester(focusRequester),
                singleLine = true,
                placeholder = "こちらに入力ください"
            )
            // 最大文字数指定あり
            OutlinedTextFieldWithSupport(
                value = "入力したテキスト",
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                placeholder = "こちらに入力ください",
                maxLength = 500
            )
            // 無効状態
            OutlinedTextFieldWithSupport(
                value = "無効状態",
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                enabled = false,
                placeholder = "こちらに入力ください",
                maxLength = 500
            )
            // 最大文字数を超えたエラー状態
            OutlinedTextFieldWithSupport(
                value = "入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト入力したテキスト",
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                label = "ラベル",
                helperText = "サポートテキスト",
                placeholder = "こちらに入力ください",
                maxLength = 500,
                supportingText = "入力できる文字数を超えています"
            )
        }
    }

    /** Surfaceでラップされたコンテンツ */
    internal val surfacedTextFieldContent: @Composable () -> Unit = {
        surfaceNoClick(content = textFieldContent)
    }
}
