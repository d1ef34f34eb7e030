/*
 * Binds widget_alert_dialog to typed fields: a message and an OK button, both TextViews. inflate
 * produces the root and passes it to bind. bind finds message and then ok_button, and stores them
 * with the root cast to ConstraintLayout. The public constructor accepts views built without those
 * lookups.
 */
package com.normetor.player.playback.databinding;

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
 * Binding of widget_alert_dialog: the error message and its OK button.
 */
public final class WidgetAlertDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView okButton;

    public WidgetAlertDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView message, @NonNull TextView okButton) {
        this.rootView = rootView;
        this.message = message;
        this.okButton = okButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetAlertDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_alert_dialog, parent, false);
        // Done here instead of by the inflater, which was told not to attach; when attachToParent
        // is false the root stays unattached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetAlertDialogBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in order, message then ok_button, and a break leaves id at the missing
        // one. So with only message present, the exception names ok_button.
        missingId: {
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
            id = R.id.ok_button;
            TextView okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }
            // The root is cast to ConstraintLayout to match getRoot's type; a root of another type
            // fails here with a ClassCastException.
            return new WidgetAlertDialogBinding((ConstraintLayout) rootView, message, okButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
