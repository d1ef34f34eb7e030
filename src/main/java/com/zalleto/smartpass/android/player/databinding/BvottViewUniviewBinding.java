/*
 * Implements the view-binding interface with a getRoot that returns null and binds no views.
 */
package com.zalleto.smartpass.android.player.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BvottViewUniviewBinding implements ViewBinding {
    @Override
    @NonNull
    public final View getRoot() {
        return null;
    }
}
