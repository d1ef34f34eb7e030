package com.lanretix.pass.launcher.adapter

import com.lanretix.smartpass.core.model.DailyContentsId

/**
 * 編集可能な項目です。
 */
data class EditableViewHolderItem(
    val id: DailyContentsId,
) : AdapterItem
