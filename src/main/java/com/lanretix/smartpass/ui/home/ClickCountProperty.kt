package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.core.model.FrameId
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Click count property
 *
 * Every view model shares the same top-level frame order, built from the click counts.
 */
internal class ClickCountProperty : ReadOnlyProperty<TabOsusumeViewModel, List<FrameId>> {
    /**
     * Returns the one top-level list, so every view model reads the same order.
     */
    override fun getValue(
        thisRef: TabOsusumeViewModel,
        property: KProperty<*>
    ): List<FrameId> = frameIds
}
