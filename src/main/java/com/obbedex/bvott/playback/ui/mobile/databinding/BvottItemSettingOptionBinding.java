/*
 * Gives typed access to one option row: a ConstraintLayout root, the label TextView and the check
 * ImageView. inflate builds the row and hands its root to bind; bind, also usable on a separately
 * inflated root, looks up both children and fails with NullPointerException naming the first
 * absent ID.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of bvott_item_setting_option: an option row with its label and the check of the selected option.
 */
public final class BvottItemSettingOptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView ivCheck;

    private BvottItemSettingOptionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull ImageView ivCheck) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.ivCheck = ivCheck;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BvottItemSettingOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BvottItemSettingOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the row take its layout parameters from
        // that parent; the optional addView below then needs parent to be non-null.
        View root = inflater.inflate(R.layout.bvott_item_setting_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BvottItemSettingOptionBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup so the code after this block can name whichever view
        // was missing, checking tv_title first, then iv_check.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }
            // A root that is not a ConstraintLayout throws ClassCastException on this cast.
            return new BvottItemSettingOptionBinding((ConstraintLayout) rootView, tvTitle, ivCheck);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
