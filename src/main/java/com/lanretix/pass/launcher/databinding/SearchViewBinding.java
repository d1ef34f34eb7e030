/*
 * Provides a final ViewBinding type with one getRoot override, which returns null rather than a
 * view.
 */
package com.lanretix.pass.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchViewBinding implements ViewBinding {
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
