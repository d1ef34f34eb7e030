/*
 * Compose recompose lambda that redraws one image composable for the stored ImageUrl: kind 0 calls
 * AiChatDialogImage, any other kind calls PickableCouponImage, each with the stored changed flags
 * ORed with 1 and passed through updateChangedFlags.
 */
package com.lanretix.smartpass.ui.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.Color;

import com.lanretix.smartpass.core.model.ImageUrl;
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponDetailScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageContentFunction implements Function2 {
    // Selects which image composable is recomposed.
    public final int kind;
    public final ImageUrl imageUrl;
    public final int changed;

    public ImageContentFunction(ImageUrl url, int i, int kind) {
        this.kind = kind;
        this.imageUrl = url;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException unless given a Composer and an Integer; the Integer is only
        // unboxed, its value unused.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (kind) {
            case 0:
                // With a stored changed of 0, updateChangedFlags receives 1; with 4 it receives 5.
                AiChatDialogComposeKt.AiChatDialogImage(this.imageUrl, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                // Reading this static field initializes PickableCouponDetailScreenKt, if not yet
                // done, before the image call.
                List<Color> colors = PickableCouponDetailScreenKt.colors;
                PickableCouponDetailScreenKt.PickableCouponImage(this.imageUrl, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
