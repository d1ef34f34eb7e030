/*
 * Groups a Compose string-resource lookup under a caller-supplied key, so that the lookup forms
 * one replaceable group in the composition.
 */
package com.lanretix.pass.launcher.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

public final class DialogStringResources {
    // Reads a string resource inside its own replace group.
    public static String stringResourceInGroup(Composer composer, int groupKey, int resId, Composer resourceComposer, int changed) {
        // Start and end must pair on the same composer; if stringResource throws, the group is
        // left open.
        composer.startReplaceGroup(groupKey);
        // The lookup uses the second composer argument, while the group is opened and closed on
        // the first.
        String strStringResource = StringResources_androidKt.stringResource(resId, resourceComposer, changed);
        composer.endReplaceGroup();
        return strStringResource;
    }
}
