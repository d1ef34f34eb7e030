package com.lanretix.pass.launcher.adapter

/**
 * Drag & Dropで並び替えをするリストのヘッダ項目。
 */
data object DragAndDropHeaderItem : AdapterItem
