/*
 * Binds the end-roll card: a ConstraintLayout root with three ImageViews, two TextViews and a
 * LinearLayout of tags. inflate builds it and calls bind; bind checks six IDs in order from
 * iv_thumbnail to ll_bottom_tags and throws NullPointerException with the name of the first one
 * missing, so the caller gets either a fully populated binding or an exception.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of bvott_widget_end_roll: the next-content card with its thumbnail, play and close buttons, title, countdown and tags.
 */
public final class BvottWidgetEndRollBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivThumbnail;

    @NonNull
    public final ImageView ivPlayBtn;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvContentTitle;

    @NonNull
    public final TextView tvTimerTitle;

    /**
     * A LinearLayout container; bind checks only that it exists, not what children it holds.
     */
    @NonNull
    public final LinearLayout llBottomTags;

    /**
     * Private, so a binding comes only from bind; the three ImageView arguments and the two
     * TextView arguments are positional and would compile if swapped.
     */
    private BvottWidgetEndRollBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivThumbnail, @NonNull ImageView ivPlayBtn, @NonNull ImageView ivClose, @NonNull TextView tvContentTitle, @NonNull TextView tvTimerTitle, @NonNull LinearLayout llBottomTags) {
        this.rootView = rootView;
        this.ivThumbnail = ivThumbnail;
        this.ivPlayBtn = ivPlayBtn;
        this.ivClose = ivClose;
        this.tvContentTitle = tvContentTitle;
        this.tvTimerTitle = tvTimerTitle;
        this.llBottomTags = llBottomTags;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BvottWidgetEndRollBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are not turned into layout
        // parameters until it is added to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BvottWidgetEndRollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets its LayoutParams type apply to the root,
        // while attaching happens only through the addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.bvott_widget_end_roll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BvottWidgetEndRollBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each search, so a break leaves the first missing ID for the
        // message; the order is thumbnail, play, close, content title, timer title, tags.
        missingId: {
            id = R.id.iv_thumbnail;
            ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }
            id = R.id.iv_play_btn;
            ImageView ivPlayBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayBtn == null) {
                break missingId;
            }
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.tv_content_title;
            TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvContentTitle == null) {
                break missingId;
            }
            id = R.id.tv_timer_title;
            TextView tvTimerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTimerTitle == null) {
                break missingId;
            }
            id = R.id.ll_bottom_tags;
            LinearLayout llBottomTags = ViewBindings.findChildViewById(rootView, id);
            if (llBottomTags == null) {
                break missingId;
            }
            // A root other than ConstraintLayout makes this cast throw ClassCastException after
            // all six lookups passed.
            return new BvottWidgetEndRollBinding((ConstraintLayout) rootView, ivThumbnail, ivPlayBtn, ivClose, tvContentTitle, tvTimerTitle, llBottomTags);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
