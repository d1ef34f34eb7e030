/*
 * Compose recompose lambda that redraws one of two dialogs: kind 0 calls AiChatDialog, any other
 * kind calls PickableCouponOutOfStockDialog, each given the stored callback, changed flags and
 * defaults in the same order.
 */
package com.lanretix.smartpass.ui.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponOutOfStockDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogContentFunction implements Function2 {
    // Selects which dialog is recomposed.
    public final int kind;
    public final Function0 onDelete;
    public final int changed;
    /**
     * Passed through unchanged as the last argument of whichever dialog call runs.
     */
    public final int defaults;

    public DialogContentFunction(Function0 function0, int i, int i2, int kind) {
        this.kind = kind;
        this.onDelete = function0;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException unless the first argument is a Composer and the second an
        // Integer; the Integer is unboxed and its value dropped.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (kind) {
            case 0:
                // OR-ing 1 sets bit 0 of the stored flags before updateChangedFlags, so a stored
                // changed of 6 is passed in as 7.
                AiChatDialogComposeKt.AiChatDialog(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.onDelete, composer, this.defaults);
                return Unit.INSTANCE;
            default:
                PickableCouponOutOfStockDialogKt.PickableCouponOutOfStockDialog(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.onDelete, composer, this.defaults);
                return Unit.INSTANCE;
        }
    }
}
