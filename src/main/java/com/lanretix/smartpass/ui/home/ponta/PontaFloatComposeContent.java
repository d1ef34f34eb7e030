/*
 * Holds the arguments of one PontaFloatFrame call so Compose can re-run that exact call when its
 * recompose scope is invalidated.
 */
package com.lanretix.smartpass.ui.home.ponta;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recompose callback that calls the Ponta float composable again with the captured arguments.
 */
public final class PontaFloatComposeContent implements Function2 {
    public final Modifier modifier;

    public final boolean isSelected;

    public final PontaDataSet.PontaUiState uiState;

    public final boolean isLoading;

    /**
     * Change bits from the original call; invoke sets the lowest bit on them before
     * updateChangedFlags.
     */
    public final int changed;

    public PontaFloatComposeContent(Modifier modifier, boolean isSelected, PontaDataSet.PontaUiState uiState, boolean isLoading, int changed) {
        this.modifier = modifier;
        this.isSelected = isSelected;
        this.uiState = uiState;
        this.isLoading = isLoading;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        PontaFloatComposeKt.PontaFloatFrame(this.modifier, this.isSelected, this.uiState, this.isLoading, (Composer) composer, updatedFlags);
        // Function2 must return a value, so Unit stands for no result.
        return Unit.INSTANCE;
    }
}
