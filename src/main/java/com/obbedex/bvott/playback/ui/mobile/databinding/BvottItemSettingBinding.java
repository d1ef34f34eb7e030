/*
 * Wraps one inflated setting row so callers reach its ConstraintLayout root and both TextViews
 * through fields. Both inflate overloads end in bind, which can also take a root inflated
 * elsewhere; it resolves each child by ID and throws NullPointerException naming the first one
 * missing, so a returned binding has every field set.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of bvott_item_setting: a setting group row with its title and current value.
 */
public final class BvottItemSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvDefaultValue;

    private BvottItemSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvDefaultValue) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvDefaultValue = tvDefaultValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BvottItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BvottItemSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout attributes are resolved against it, while
        // attaching is done by hand below; a true attachToParent with a null parent throws from
        // addView.
        View root = inflater.inflate(R.layout.bvott_item_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BvottItemSettingBinding bind(@NonNull View rootView) {
        int id;
        // Each ID is stored in id before its search, so breaking out leaves id on the first view
        // not found, checked in the order tv_title then tv_default_value.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_default_value;
            TextView tvDefaultValue = ViewBindings.findChildViewById(rootView, id);
            if (tvDefaultValue == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new BvottItemSettingBinding((ConstraintLayout) rootView, tvTitle, tvDefaultValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
