/*
 * Two checks that implementations answer for an Android Context.
 */
package com.ixmefen.android;

import android.content.Context;

public interface SupportLibrary {
    boolean isAvailableOn(Context context);
    boolean isSupportedBy(Context context);
}
