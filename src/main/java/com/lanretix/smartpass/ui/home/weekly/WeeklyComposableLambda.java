/*
 * Compose restart lambda that calls one of two composables again with a captured int argument. The
 * captured kind picks the target: 0 calls MultipleCouponPanelKt.selectedCountLabel, and any other
 * value calls VideoDetailScreenKt.PlayLabelButton. Each call gets the Composer passed in and the
 * captured flags.
 */
package com.lanretix.smartpass.ui.home.weekly;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lanretix.smartpass.ui.video.VideoDetailScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WeeklyComposableLambda implements Function2 {
    public final int kind;
    public final int value;
    public final int flags;

    /**
     * Arguments arrive as value, flags, kind, which is not the field order, so callers must pass
     * the selector last.
     */
    public WeeklyComposableLambda(int value, int flags, int kind) {
        this.kind = kind;
        this.value = value;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj0, Object obj1) {
        int value = this.value;
        int flags = this.flags;
        int kind = this.kind;
        Composer composer = (Composer) obj0;
        Integer changed = (Integer) obj1;
        switch (kind) {
            case 0:
                changed.intValue();
                // Bit 0 is always set before updateChangedFlags runs; with flags 4 the call
                // receives 4 | 1 = 5.
                MultipleCouponPanelKt.selectedCountLabel(value, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            default:
                changed.getClass();
                float contentMinHeight = VideoDetailScreenKt.ContentMinHeight;
                VideoDetailScreenKt.PlayLabelButton(value, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
