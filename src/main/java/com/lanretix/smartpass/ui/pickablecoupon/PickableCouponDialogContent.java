/*
 * Compose restart lambda for PickableCouponDialog that stores the dialog type, image URL, three
 * callbacks and the changed flags. Each invoke(composer, int) calls PickableCouponDialog again
 * with those same values. Both switch branches run identical code, so the id does not change the
 * result.
 */
package com.lanretix.smartpass.ui.pickablecoupon;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lanretix.smartpass.core.model.ImageUrl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PickableCouponDialogContent implements Function2 {
    public final int id;
    /**
     * These are the changed flags of the first call, and invoke() sets bit 0 before passing them
     * on, so stored flags of 6 are sent as updateChangedFlags(7).
     */
    public final int changedFlags;
    public final Function0 firstCallback;
    public final Function0 secondCallback;
    public final Function0 thirdCallback;
    public final ImageUrl imageUrl;
    public final PickableCouponDialogType dialogType;

    /**
     * Mind the order: the second-to-last int is the changed flags and the last one is the id.
     */
    public PickableCouponDialogContent(PickableCouponDialogType pickableCouponDialogType, ImageUrl imageUrl, Function0 function0, Function0 function02, Function0 function03, int i, int i2) {
        this.id = i2;
        this.dialogType = pickableCouponDialogType;
        this.imageUrl = imageUrl;
        this.firstCallback = function0;
        this.secondCallback = function02;
        this.thirdCallback = function03;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                // The second argument must be an Integer, and only its type is checked: the cast
                // and getClass() throw on a non-Integer or on null.
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PickableCouponDialogKt.PickableCouponDialog(this.dialogType, this.imageUrl, this.firstCallback, this.secondCallback, this.thirdCallback, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                PickableCouponDialogKt.PickableCouponDialog(this.dialogType, this.imageUrl, this.firstCallback, this.secondCallback, this.thirdCallback, composer2, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
