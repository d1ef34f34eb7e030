/*
 * Stores the arguments of one composable call so Compose can run it again as a restart callback.
 * The first constructor captures an EnqueteStepPage call (variant 0) and the second a
 * WeeklyCardItem call (variant 1). Both store into the same untyped fields, and invoke casts them
 * back to the types that constructor took. The fields are fixed at construction, so each restart
 * replays the captured arguments. invoke uses only the composer it is given; the stored flags
 * stand in for its own changed value.
 */
package com.lanretix.smartpass.ui.enquete

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.home.weekly.WeeklyCardItem

// Recompose callback shared by the enquete step page (variant 0) and the weekly card item (variant 1).
internal class EnqueteContentLambda : (Composer, Int) -> Unit {
    private val variant: Int
    private val intArg: Int
    private val extraIntArg: Int
    private val flag: Boolean
    private val firstArg: Any
    private val secondArg: Any
    private val callback: Function<Unit>
    private val modifier: Modifier
    private val lastIntArg: Int

    constructor(
        stepIndex: Int,
        stepCount: Int,
        enabled: Boolean,
        step: Enquete.Step,
        selectedItems: Map<Enquete.CategoryId, Set<Enquete.GenreId>>,
        onSelectedItemChange: (Enquete.CategoryId, Enquete.GenreId, Boolean) -> Unit,
        modifier: Modifier,
        changed: Int,
    ) {
        variant = 0
        intArg = stepIndex
        extraIntArg = stepCount
        flag = enabled
        firstArg = step
        secondArg = selectedItems
        callback = onSelectedItemChange
        this.modifier = modifier
        lastIntArg = changed
    }

    constructor(
        index: Int,
        image: String,
        couponDisplayName: String,
        onClick: () -> Unit,
        enabled: Boolean,
        modifier: Modifier,
        changed: Int,
        defaults: Int,
    ) {
        variant = 1
        intArg = index
        firstArg = image
        secondArg = couponDisplayName
        callback = onClick
        flag = enabled
        this.modifier = modifier
        // Field roles differ by variant. Here extraIntArg carries the changed flags and lastIntArg
        // the defaults. In variant 0, extraIntArg is stepCount and lastIntArg the changed flags.
        extraIntArg = changed
        lastIntArg = defaults
    }

    /**
     * The casts hold only while variant matches the constructor that filled the fields; a mismatch
     * fails with ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Each call ORs 1 into its stored changed flags before updateChangedFlags. This sets the
        // lowest bit, which Compose treats as forcing the call on restart.
        when (variant) {
            0 -> EnqueteStepPage(
                intArg,
                extraIntArg,
                flag,
                firstArg as Enquete.Step,
                secondArg as Map<Enquete.CategoryId, Set<Enquete.GenreId>>,
                callback as (Enquete.CategoryId, Enquete.GenreId, Boolean) -> Unit,
                modifier,
                composer,
                updateChangedFlags(lastIntArg or 1),
            )
            else -> WeeklyCardItem(
                intArg,
                firstArg as String,
                secondArg as String,
                callback as () -> Unit,
                flag,
                modifier,
                composer,
                updateChangedFlags(extraIntArg or 1),
                lastIntArg,
            )
        }
    }
}
