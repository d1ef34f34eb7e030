/*
 * Fills a LazyListScope with one entry for each element of items, or, in mode 1, forwards a chosen
 * page index. Mode 0 uses the suggest-input item helpers from AiChatFooterComposeKt, mode 2 the
 * settings screen helpers, and any other mode the AuIdSettingScreenKt helpers. Each list branch
 * hands both items and onClickItem to its item composable. The key argument is null, so entries
 * are keyed by their position rather than by content.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.lanretix.smartpass.ui.settings.`SettingsScreenKt$SettingContent$3$invoke$lambda$2$$inlined$items$default$1`
import com.lanretix.smartpass.ui.settings.`SettingsScreenKt$SettingContent$3$invoke$lambda$2$$inlined$items$default$3`
import com.lanretix.smartpass.ui.settings.`SettingsScreenKt$SettingContent$3$invoke$lambda$2$$inlined$items$default$4`
import com.lanretix.smartpass.ui.settings.auid.`AuIdSettingScreenKt$AuIdSettingContent$2$invoke$lambda$1$$inlined$items$default$1`
import com.lanretix.smartpass.ui.settings.auid.`AuIdSettingScreenKt$AuIdSettingContent$2$invoke$lambda$1$$inlined$items$default$3`
import com.lanretix.smartpass.ui.settings.auid.`AuIdSettingScreenKt$AuIdSettingContent$2$invoke$lambda$1$$inlined$items$default$4`
import kotlin.collections.IndexedValue

// Mode 1 reports page changes; the other modes fill a lazy list with the items.
class LazyItemsBuilder(val items: List<Any>, val mode: Int, val onClickItem: Function1<Any, Unit>) : Function1<Any, Unit> {
    /**
     * Page-change form: it fixes mode to 1 and stores onPageChanged as onClickItem, so invoke
     * expects an Int index.
     */
    constructor(onPageChanged: Function1<Any, Unit>, items: List<Any>) : this(items, 1, onPageChanged)

    override fun invoke(p1: Any) {
        val items = items
        val onClickItem = onClickItem
        when (mode) {
            0 -> {
                val data = p1 as LazyListScope
                val mainState = AiChatFooterComposeKt.mainState
                val key = `AiChatFooterComposeKt$SuggestInput$lambda$17$lambda$16$$inlined$items$default$1`.INSTANCE
                // The count is items.size, so an empty list adds no entries; the third argument,
                // built from the key helper and items, gives each entry's content type.
                data.items(
                    items.size,
                    null,
                    `AiChatFooterComposeKt$SuggestInput$lambda$17$lambda$16$$inlined$items$default$3`(key, items),
                    composableLambdaInstance(802480018, true, `AiChatFooterComposeKt$SuggestInput$lambda$17$lambda$16$$inlined$items$default$4`(items, onClickItem)) as (@Composable LazyItemScope.(Int) -> Unit),
                )
            }
            1 -> {
                val data = p1 as Int
                val index = data
                // The index must lie in 0 until items.size, otherwise get throws
                // IndexOutOfBoundsException. For example, index 2 of a three-item list sends
                // IndexedValue(2, items[2]).
                onClickItem(IndexedValue(index, items.get(index)))
            }
            2 -> {
                val data = p1 as LazyListScope
                val key = `SettingsScreenKt$SettingContent$3$invoke$lambda$2$$inlined$items$default$1`.INSTANCE
                data.items(
                    items.size,
                    null,
                    `SettingsScreenKt$SettingContent$3$invoke$lambda$2$$inlined$items$default$3`(key, items),
                    composableLambdaInstance(802480018, true, `SettingsScreenKt$SettingContent$3$invoke$lambda$2$$inlined$items$default$4`(items, onClickItem)) as (@Composable LazyItemScope.(Int) -> Unit),
                )
            }
            else -> {
                // Every mode other than 0, 1 and 2 ends up here, not only 3.
                val data = p1 as LazyListScope
                val key = `AuIdSettingScreenKt$AuIdSettingContent$2$invoke$lambda$1$$inlined$items$default$1`.INSTANCE
                data.items(
                    items.size,
                    null,
                    `AuIdSettingScreenKt$AuIdSettingContent$2$invoke$lambda$1$$inlined$items$default$3`(key, items),
                    composableLambdaInstance(802480018, true, `AuIdSettingScreenKt$AuIdSettingContent$2$invoke$lambda$1$$inlined$items$default$4`(items, onClickItem)) as (@Composable LazyItemScope.(Int) -> Unit),
                )
            }
        }
    }

}
