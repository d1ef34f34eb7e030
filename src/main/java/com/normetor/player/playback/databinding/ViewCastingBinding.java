package com.normetor.player.playback.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the cast button view. getRoot returns the outer ConstraintLayout.
 */
public final class ViewCastingBinding implements ViewBinding {
    public final ImageButton castButton;
    public final ConstraintLayout rootView;

    public ViewCastingBinding(ConstraintLayout constraintLayout, ImageButton imageButton) {
        rootView = constraintLayout;
        castButton = imageButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
