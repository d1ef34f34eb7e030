/*
 * View binding over a LinearLayout root that keeps one extra anchor view reference.
 */
package com.normetor.player.playback.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.normetor.player.playback.internal.stb.components.ui.TVSeekbar;

public final class ViewPlayerControlBinding implements ViewBinding {
    public final View anchorView;
    public final LinearLayout rootView;

    /**
     * Stores the LinearLayout as the root that getRoot returns, and the final View argument as
     * anchorView.
     */
    public ViewPlayerControlBinding(LinearLayout linearLayout, ConstraintLayout constraintLayout, FrameLayout frameLayout, ImageView imageView, Group group, TVSeekbar seekbar, TextView textView, TextView secondTextView, TextView thirdTextView, View view) {
        rootView = linearLayout;
        anchorView = view;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
