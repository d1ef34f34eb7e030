/*
 * Restart lambda for LinearProgressIndicator. It keeps the modifier, indicator color, track color
 * and call flags, and on each invoke draws the indicator again through the supplied Composer with
 * the same arguments.
 */
package com.lanretix.smartpass.ui.component;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LinearProgressIndicatorLambda implements Function2 {

    public final Modifier modifier;

    public final long color;

    public final long trackColor;

    public final int changed;

    public LinearProgressIndicatorLambda(Modifier modifier, long color, long trackColor, int changed) {
        this.modifier = modifier;
        this.color = color;
        this.trackColor = trackColor;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        // The colors stay packed as longs. changed | 1 sets the forced-call bit before
        // updateChangedFlags, so the replay runs the body rather than skipping it.
        LinearProgressIndicatorKt.LinearProgressIndicator(this.modifier, this.color, this.trackColor, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
