package com.lanretix.pass.launcher.adapter

import com.lanretix.smartpass.core.model.DailyContentsId

/**
 * Drag & Dropで並び替えをするリストの項目。
 */
data class DragAndDropViewHolderItem(
    val id: DailyContentsId,
) : AdapterItem
