package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a settings row with a switch, a title and a description.
 */
public final class BvottSwitchItemSettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final SwitchCompat switchView;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * The switch comes second, before the description and then the title, which is a different
     * order from the plain settings row. Keep the arguments aligned with it.
     */
    public BvottSwitchItemSettingBinding(@NonNull ConstraintLayout constraintLayout, @NonNull SwitchCompat switchCompat, @NonNull TextView textView, @NonNull AppCompatTextView appCompatTextView) {
        this.rootView = constraintLayout;
        this.switchView = switchCompat;
        this.descriptionText = textView;
        this.titleText = appCompatTextView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
