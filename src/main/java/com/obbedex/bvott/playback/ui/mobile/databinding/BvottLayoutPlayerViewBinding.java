/*
 * ViewBinding with no fields, no factory methods and a getRoot that returns null.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BvottLayoutPlayerViewBinding implements ViewBinding {
    @Override
    @NonNull
    public final View getRoot() {
        return null;
    }
}
