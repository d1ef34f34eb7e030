package com.lanretix.pass.launcher.adapter

/**
 * 編集用のテキストを表示する項目です。
 */
data object EditableTextViewHolderItem : AdapterItem
