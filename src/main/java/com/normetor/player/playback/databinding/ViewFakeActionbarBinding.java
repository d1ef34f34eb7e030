/*
 * Binds a custom action-bar layout whose ConstraintLayout root serves as both rootView and
 * actionbarLayout. bind checks five IDs in nested order and throws a NullPointerException naming
 * the first one that is missing.
 */
package com.normetor.player.playback.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.internal.BaselineLayout;
import com.lanretix.android.smartpass.R;

public final class ViewFakeActionbarBinding implements ViewBinding {
    public final ConstraintLayout actionbarLayout;
    public final ImageView backIcon;
    public final View fakeIndicator;
    public final ConstraintLayout rootView;
    public final TextView titleText;

    /**
     * Parameters are the root, the indicator, the back icon, the action-bar layout and the title.
     * bind passes the same ConstraintLayout as the first and fourth arguments.
     */
    public ViewFakeActionbarBinding(ConstraintLayout constraintLayout, View view, ImageView imageView, ConstraintLayout actionbarLayout, TextView textView) {
        rootView = constraintLayout;
        fakeIndicator = view;
        backIcon = imageView;
        this.actionbarLayout = actionbarLayout;
        titleText = textView;
    }

    public static ViewFakeActionbarBinding bind(View view) {
        int i = R.id.fake_indicator;
        View fakeIndicator = ViewBindings.findChildViewById(view, R.id.fake_indicator);
        if (fakeIndicator != null) {
            i = R.id.fake_indicatorBaseline;
            // The BaselineLayout and the fake_title_margin view that follows are checked for
            // presence only, and neither is kept.
            if (((BaselineLayout) ViewBindings.findChildViewById(view, R.id.fake_indicatorBaseline)) != null) {
                i = R.id.fake_title_margin;
                if (ViewBindings.findChildViewById(view, R.id.fake_title_margin) != null) {
                    i = R.id.iv_back;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_back);
                    if (imageView != null) {
                        // The root is cast before tv_title is searched, so a root that is not a
                        // ConstraintLayout throws ClassCastException even when tv_title is
                        // missing.
                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                        i = R.id.tv_title;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                        if (textView != null) {
                            return new ViewFakeActionbarBinding(constraintLayout, fakeIndicator, imageView, constraintLayout, textView);
                        }
                    }
                }
            }
        }
        // i holds the ID of the failed lookup, for example iv_back when only that view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
