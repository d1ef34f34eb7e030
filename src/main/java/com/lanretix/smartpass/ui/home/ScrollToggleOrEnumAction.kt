/*
 * Packs two unrelated zero-argument actions into one Function0, chosen by kind. Only the two
 * secondary constructors set kind.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.runtime.MutableState
import kotlinx.serialization.internal.EnumDescriptor

/**
 * kind 0: toggles auto scrolling and notifies the page index.
 * kind 1: builds the element descriptor of an enum entry.
 */
private class ScrollToggleOrEnumAction private constructor(
    private val kind: Int,
    private val index: Int,
    private val payload: Any,
    private val state: Any,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Any kind other than 0 passes index, name and descriptor to EnumDescriptor.d and returns
        // its result.
        return when (this.kind) {
            // Flips the Boolean state before calling back with index, so code run by the callback
            // reads the new value. Returns Unit.
            0 -> {
                this.payload as Function1<Int, Unit>
                with(this.state as MutableState<Boolean>) {
                    this.value = !this.value
                }
                this.payload.invoke(this.index)
                Unit
            }
            else -> EnumDescriptor.d(this.index, this.payload as String, this.state as EnumDescriptor)
        }
    }

    /**
     * Sets kind 0, keeping the callback as payload and the toggle as state.
     */
    constructor(index: Int, isToggleEnabled: MutableState<Boolean>, onClickToggleScroll: Function1<Int, Unit>) : this(
        kind = 0,
        index = index,
        payload = onClickToggleScroll,
        state = isToggleEnabled,
    )

    constructor(index: Int, name: String, descriptor: EnumDescriptor) : this(
        kind = 1,
        index = index,
        payload = name,
        state = descriptor,
    )
}
