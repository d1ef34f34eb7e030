/*
 * Restart lambda for MaxWidthScaffold. It captures the ten scaffold arguments and both flag words
 * at construction, and when the runtime invokes it with a Composer, it calls MaxWidthScaffold
 * again with those same values. The defaults mask travels with them, so parameters the original
 * call left to defaults are filled in again by the callee.
 */
package com.lanretix.smartpass.ui.component;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MaxWidthScaffoldLambda2 implements Function2 {

    public final Modifier modifier;

    public final ComposableLambda topBar;

    public final ComposableLambda bottomBar;

    public final ComposableLambda snackbarHost;
    public final WindowInsets windowInsets;

    public final long backgroundColor;

    public final long contentColor;

    public final ComposableLambda floatingActionButton;

    public final ComposableLambda navigationRail;

    public final ComposableLambda content;

    /**
     * Per-parameter change bits of the original call. Only this word gets the forced bit at
     * replay.
     */
    public final int changed;
    /**
     * Bitmask of parameters that used their default values. It is passed on unchanged every time,
     * so it must come from the same original call as the other fields.
     */
    public final int defaults;

    public MaxWidthScaffoldLambda2(Modifier modifier, ComposableLambda topBar, ComposableLambda bottomBar, ComposableLambda snackbarHost, WindowInsets windowInsets, long backgroundColor, long contentColor, ComposableLambda floatingActionButton, ComposableLambda navigationRail, ComposableLambda content, int changed, int defaults) {
        this.modifier = modifier;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.snackbarHost = snackbarHost;
        this.windowInsets = windowInsets;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.floatingActionButton = floatingActionButton;
        this.navigationRail = navigationRail;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        // The argument order must match MaxWidthScaffold exactly. backgroundColor and contentColor
        // are both long, so swapping them compiles but exchanges the colors.
        MaxWidthScaffoldKt.MaxWidthScaffold(this.modifier, this.topBar, this.bottomBar, this.snackbarHost, this.windowInsets, this.backgroundColor, this.contentColor, this.floatingActionButton, this.navigationRail, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
