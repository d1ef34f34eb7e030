/*
 * Stores the arguments of one SmartpassSwitch or CouponBarcodeItem call so Compose can run that
 * call again when it recomposes. Each public constructor fixes the mode and packs its arguments
 * into shared slots, and invoke casts them back by the same mode. Which argument a slot holds
 * depends on the mode, so a constructor and its branch in invoke must be changed together.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.coupon.CouponBarcodeCard
import com.lanretix.smartpass.ui.coupon.CouponBarcodeItem

/**
 * Recompose lambda shared by two composables: mode 0 redraws the switch,
 * any other mode redraws a coupon barcode item.
 */
class CouponBarcodeContentLambda private constructor(
    val mode: Int,
    val cardOrOnCheckedChange: Any?,
    val positionOrChanged: Int,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val modifierOrOnClickClose: Any?,
    val interactionSourceOrModifier: Any?,
    val changedOrDefaults: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Mode 1 fills the slots in the order CouponBarcodeItem takes its arguments, with the change
     * flags in changedOrDefaults.
     */
    constructor(
        couponBarcodeCard: CouponBarcodeCard,
        position: Int,
        firstFlag: Boolean,
        secondFlag: Boolean,
        onClickClose: () -> Unit,
        modifier: Modifier,
        changed: Int
    ) : this(1, couponBarcodeCard, position, firstFlag, secondFlag, onClickClose, modifier, changed)

    /**
     * Mode 0 puts checked and enabled in the two flag slots and its change flags in
     * positionOrChanged. Its defaults go in changedOrDefaults, the slot that holds the change
     * flags in mode 1.
     */
    constructor(
        checked: Boolean,
        onCheckedChange: SwitchCallback,
        modifier: Modifier.Companion,
        enabled: Boolean,
        interactionSource: MutableInteractionSource,
        changed: Int,
        defaults: Int
    ) : this(0, onCheckedChange, changed, checked, enabled, modifier, interactionSource, defaults)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, ignoredFlags: Int) {
        when (mode) {
            0 -> {
                val interactionSource = interactionSourceOrModifier as MutableInteractionSource
                // The lowest bit of the captured flags is set before updateChangedFlags, so a
                // captured 6 is passed on as 7. The Int that Compose passes to invoke is ignored.
                SmartpassSwitch(
                    firstFlag,
                    cardOrOnCheckedChange as SwitchCallback,
                    modifierOrOnClickClose as Modifier.Companion,
                    secondFlag,
                    interactionSource,
                    composer,
                    updateChangedFlags(positionOrChanged or 1),
                    changedOrDefaults
                )
            }
            else -> {
                val card = cardOrOnCheckedChange as CouponBarcodeCard
                val onClickClose = modifierOrOnClickClose as () -> Unit
                val modifier = interactionSourceOrModifier as Modifier
                CouponBarcodeItem(
                    card,
                    positionOrChanged,
                    firstFlag,
                    secondFlag,
                    onClickClose,
                    modifier,
                    composer,
                    updateChangedFlags(changedOrDefaults or 1)
                )
            }
        }
    }
}
