/*
 * Stores the arguments of one secondaryScrollableTabRow or PontaPassPremiumDealPanelItem call so
 * Compose can run it again on recomposition. Each public constructor fixes the mode and places its
 * arguments into three shared Any? slots, and invoke casts them back by that mode. index,
 * modifier, changed and defaults mean the same in both modes, while the Any? slots change type
 * with the mode.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.home.pppd.PontaPassPremiumDealPanelItem

/**
 * Recompose lambda shared by two composables: mode 0 redraws the secondary scrollable tab row,
 * any other mode redraws a premium deal panel item.
 */
class TabRowContentLambda private constructor(
    val mode: Int,
    val index: Int,
    val modifier: Modifier,
    val tabsOrImageUrl: Any?,
    val onTabSelectedOrTitle: Any?,
    val styleOrOnClick: Any?,
    val changed: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {

    /**
     * In mode 0, tabs, onTabSelected and style fill the three Any? slots in that order.
     */
    constructor(
        selectedIndex: Int,
        modifier: Modifier,
        tabs: List<String>,
        onTabSelected: (Int) -> Unit,
        containerColor: Long,
        contentColor: Long,
        style: TextStyle,
        changed: Int,
        defaults: Int
    ) : this(0, selectedIndex, modifier, tabs, onTabSelected, style, changed, defaults)

    /**
     * In mode 1, imageUrl, title and onClick fill the same three slots, so title sits where mode 0
     * keeps its callback.
     */
    constructor(
        index: Int,
        imageUrl: ImageUrl,
        title: String,
        onClick: () -> Unit,
        modifier: Modifier,
        changed: Int,
        defaults: Int
    ) : this(1, index, modifier, imageUrl, title, onClick, changed, defaults)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, ignoredFlags: Int) {
        when (mode) {
            0 -> {
                val tabs = tabsOrImageUrl as List<String>
                val onTabSelected = onTabSelectedOrTitle as (Int) -> Unit
                val style = styleOrOnClick as TextStyle
                // Both branches set the lowest bit of changed before updateChangedFlags and pass
                // defaults on unchanged. The Int that Compose passes to invoke is ignored.
                secondaryScrollableTabRow(
                    index,
                    modifier,
                    tabs,
                    onTabSelected,
                    style,
                    composer,
                    updateChangedFlags(changed or 1),
                    defaults
                )
            }
            else -> {
                val onClick = styleOrOnClick as () -> Unit
                val imageUrl = tabsOrImageUrl as ImageUrl
                PontaPassPremiumDealPanelItem(
                    index,
                    imageUrl,
                    onTabSelectedOrTitle as String,
                    onClick,
                    modifier,
                    composer,
                    updateChangedFlags(changed or 1),
                    defaults
                )
            }
        }
    }
}
