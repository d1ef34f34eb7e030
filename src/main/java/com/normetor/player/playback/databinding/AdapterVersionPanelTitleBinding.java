/*
 * View binding whose ConstraintLayout root holds a single title TextView. getRoot returns that
 * layout.
 */
package com.normetor.player.playback.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AdapterVersionPanelTitleBinding implements ViewBinding {
    public final TextView titleView;
    public final ConstraintLayout rootView;

    /**
     * Stores the arguments as given, with no ID lookup or null check.
     */
    public AdapterVersionPanelTitleBinding(ConstraintLayout constraintLayout, TextView textView) {
        rootView = constraintLayout;
        titleView = textView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
