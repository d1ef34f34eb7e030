package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for one selectable option row: an icon beside the option text, under a ConstraintLayout
 * root.
 */
public final class BvottItemSettingOptionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView optionText;

    /**
     * Arguments map by position to rootView, iconView and optionText, so callers must keep this
     * order.
     */
    public BvottItemSettingOptionBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.iconView = imageView;
        this.optionText = textView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
