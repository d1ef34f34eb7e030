package com.lanretix.pass.launcher.adapter

/**
 * 線を表示するための項目です。
 */
data object LineViewHolderItem : AdapterItem
