/*
 * Binds a ConstraintLayout that holds two ImageButtons found by resource ID. bind looks each one
 * up below the given root and fails fast with a NullPointerException naming the missing resource.
 * Otherwise it builds the binding.
 */
package com.normetor.player.playback.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretix.android.smartpass.R;

public final class ViewCastingBinding implements ViewBinding {
    public final ImageButton castButton;
    public final ImageButton castBackButton;
    public final ConstraintLayout rootView;

    public ViewCastingBinding(ConstraintLayout constraintLayout, ImageButton imageButton, ImageButton castBackButton) {
        rootView = constraintLayout;
        castButton = imageButton;
        this.castBackButton = castBackButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ViewCastingBinding bind(View rootView) {
        // cast_button is checked first, so if both buttons are absent the message names
        // cast_button.
        ImageButton castButton = ViewBindings.findChildViewById(rootView, R.id.cast_button);
        if (castButton == null) {
            // getResourceName gives the package-qualified form, package:id/cast_button, for the
            // error text.
            String missingId = rootView.getResources().getResourceName(R.id.cast_button);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        ImageButton castBackButton = ViewBindings.findChildViewById(rootView, R.id.cast_back_button);
        if (castBackButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.cast_back_button);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
        // both lookups have succeeded.
        return new ViewCastingBinding((ConstraintLayout) rootView, castButton, castBackButton);
    }
}
