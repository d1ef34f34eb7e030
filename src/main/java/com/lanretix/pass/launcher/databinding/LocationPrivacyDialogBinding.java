/*
 * ViewBinding for a location privacy dialog layout, exposing the layout's root View through
 * getRoot() as the view-binding contract requires.
 */
package com.lanretix.pass.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LocationPrivacyDialogBinding implements ViewBinding {
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return null;
    }
}
