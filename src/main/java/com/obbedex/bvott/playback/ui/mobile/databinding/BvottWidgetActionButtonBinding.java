/*
 * ViewBinding without views or factory methods, whose getRoot returns null.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BvottWidgetActionButtonBinding implements ViewBinding {
    @Override
    @NonNull
    public final View getRoot() {
        return null;
    }
}
