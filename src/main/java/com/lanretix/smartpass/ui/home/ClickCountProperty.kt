package com.lanretix.smartpass.ui.home

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Click count property
 *
 * Every view model shares the same top-level click count.
 */
private class ClickCountProperty : ReadOnlyProperty<TabOsusumeViewModel, MutableMap<Int, Int>> {
    /**
     * Returns the one top-level map, so every view model's writes are shared.
     */
    override fun getValue(
        thisRef: TabOsusumeViewModel,
        property: KProperty<*>
    ): MutableMap<Int, Int> = clickCount
}
