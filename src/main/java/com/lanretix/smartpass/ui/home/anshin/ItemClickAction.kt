/*
 * Turns a click callback, item type and item data into a no-argument handler that forwards them to
 * the callback through ClickThrottle.
 */
package com.lanretix.smartpass.ui.home.anshin

import com.lanretix.smartpass.core.model.HomeAnshinData
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/**
 * アイテムタップ時のハンドラ
 */
val ItemClickAction: (
    onClick: (HomeAnshinData.Type, HomeAnshinData.ItemData) -> Unit,
    type: HomeAnshinData.Type,
    data: HomeAnshinData.ItemData
) -> () -> Unit =
    { onClick, type, data ->
        {
            ClickThrottle.throttleClick {
                onClick(type, data)
            }
        }
    }
