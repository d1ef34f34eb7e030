package com.lanretix.smartpass.ui.component;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

/**
 * Holds only a static helper and keeps no state.
 */
public final class VerticalSpacer {
    /** Emits a spacer whose height is the given value in dp. */
    public static void spacer(float height, Modifier.Companion companion, Composer composer, int changed) {
        // changed goes to Spacer unchanged, so it must hold the flag bits for the Spacer call
        // itself.
        SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(height)), composer, changed);
    }
}
