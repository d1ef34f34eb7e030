/*
 * Re-runs one of three composables, picked by kind, with arguments captured from an earlier call.
 * Each public constructor fixes kind and stores its arguments in shared fields. The fields
 * modifierOrTitle and slotOrModifier are typed Any because their real types differ by kind. When
 * Compose invokes the object with a Composer, invoke casts those two fields back to the types the
 * matching constructor accepted and calls the target with the composer and flags. Because the
 * primary constructor is private, kind always agrees with what the fields hold, so these casts
 * succeed.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Recomposes [scaffold] (kind 0), [TopAppBar] (kind 1) or
 * [TopAppBarWithSlots] (any other kind); [modifierOrTitle] and
 * [slotOrModifier] hold different arguments depending on [kind].
 */
class ScaffoldTopBarLambda private constructor(
    val kind: Int,
    val firstSlot: ComposableLambda,
    val secondSlot: ComposableLambda,
    val thirdSlot: ComposableLambda,
    val windowInsets: WindowInsets,
    val containerColor: Color,
    val changedFlags: Int,
    val changedFlags2: Int,
    val modifierOrTitle: Any,
    val slotOrModifier: Any,
) : Function2<Any?, Any?, Any?> {
    /**
     * Kind 0, for scaffold: modifierOrTitle holds any Modifier, and slotOrModifier holds a fourth
     * composable slot that is passed after containerColor.
     */
    constructor(
        modifierOrTitle: Modifier,
        firstSlot: ComposableLambda,
        secondSlot: ComposableLambda,
        thirdSlot: ComposableLambda,
        windowInsets: WindowInsets,
        containerColor: Color,
        slotOrModifier: ComposableLambda,
        changedFlags: Int,
        changedFlags2: Int,
    ) : this(0, firstSlot, secondSlot, thirdSlot, windowInsets, containerColor, changedFlags, changedFlags2, modifierOrTitle, slotOrModifier)

    /**
     * Kind 1, for TopAppBar: modifierOrTitle holds a String and slotOrModifier holds
     * Modifier.Companion. For example, a title String given here reaches TopAppBar as its first
     * argument, and the companion modifier comes second.
     */
    constructor(
        modifierOrTitle: String,
        slotOrModifier: Modifier.Companion,
        firstSlot: ComposableLambda,
        secondSlot: ComposableLambda,
        thirdSlot: ComposableLambda,
        windowInsets: WindowInsets,
        containerColor: Color,
        changedFlags: Int,
        changedFlags2: Int,
    ) : this(1, firstSlot, secondSlot, thirdSlot, windowInsets, containerColor, changedFlags, changedFlags2, modifierOrTitle, slotOrModifier)

    /**
     * Kind 2, for TopAppBarWithSlots: firstSlot comes before the modifier, modifierOrTitle holds
     * Modifier.Companion, and slotOrModifier holds a fourth slot that is passed just before
     * windowInsets.
     */
    constructor(
        firstSlot: ComposableLambda,
        modifierOrTitle: Modifier.Companion,
        secondSlot: ComposableLambda,
        thirdSlot: ComposableLambda,
        slotOrModifier: ComposableLambda,
        windowInsets: WindowInsets,
        containerColor: Color,
        changedFlags: Int,
        changedFlags2: Int,
    ) : this(2, firstSlot, secondSlot, thirdSlot, windowInsets, containerColor, changedFlags, changedFlags2, modifierOrTitle, slotOrModifier)

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        val composer = p1 as Composer
        p2 as Int
        // Only the first flags word gets the force bit and normalization; the second word is
        // passed on as it was captured.
        val updatedChanged = updateChangedFlags(changedFlags or 1)
        val background = containerColor
        val changed2 = changedFlags2
        return when (kind) {
            0 -> {
                scaffold(
                    modifierOrTitle as Modifier,
                    firstSlot,
                    secondSlot,
                    thirdSlot,
                    windowInsets,
                    background,
                    slotOrModifier as ComposableLambda,
                    composer,
                    updatedChanged,
                    changed2,
                )
                kotlin.Unit
            }
            1 -> {
                TopAppBar(
                    modifierOrTitle as String,
                    slotOrModifier as Modifier.Companion,
                    firstSlot,
                    secondSlot,
                    thirdSlot,
                    windowInsets,
                    background,
                    composer,
                    updatedChanged,
                    changed2,
                )
                kotlin.Unit
            }
            else -> {
                // Any kind other than 0 or 1 lands here, though only the third constructor creates
                // such a kind.
                TopAppBarWithSlots(
                    firstSlot,
                    modifierOrTitle as Modifier.Companion,
                    secondSlot,
                    thirdSlot,
                    slotOrModifier as ComposableLambda,
                    windowInsets,
                    background,
                    composer,
                    updatedChanged,
                    changed2,
                )
                kotlin.Unit
            }
        }
    }
}
