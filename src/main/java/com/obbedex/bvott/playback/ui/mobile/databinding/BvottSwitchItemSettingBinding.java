/*
 * Gives typed access to a switch row: a ConstraintLayout root with a title TextView, a description
 * TextView and an AndroidX SwitchCompat. inflate builds the row and passes its root to bind, which
 * requires all three children and throws NullPointerException naming the first one not found.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of bvott_switch_item_setting: a setting switch row with its title, description and switch.
 */
public final class BvottSwitchItemSettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvDescription;

    /**
     * Must be a SwitchCompat in the layout; a plain Switch under this ID fails the assignment in
     * bind with ClassCastException.
     */
    @NonNull
    public final SwitchCompat switchToggle;

    private BvottSwitchItemSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvDescription, @NonNull SwitchCompat switchToggle) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvDescription = tvDescription;
        this.switchToggle = switchToggle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BvottSwitchItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BvottSwitchItemSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout parameters during inflation; a true attachToParent with null
        // parent throws from addView.
        View root = inflater.inflate(R.layout.bvott_switch_item_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BvottSwitchItemSettingBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run tv_title, tv_description, switch_toggle, writing each ID into id first, so
        // the message below names the earliest missing one.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }
            id = R.id.switch_toggle;
            SwitchCompat switchToggle = ViewBindings.findChildViewById(rootView, id);
            if (switchToggle == null) {
                break missingId;
            }
            // Casting the root to ConstraintLayout throws ClassCastException if the layout's root
            // has another type.
            return new BvottSwitchItemSettingBinding((ConstraintLayout) rootView, tvTitle, tvDescription, switchToggle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
