package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the end roll widget: background, thumbnail and close icons, and an info block
 * holding a title and a subtitle.
 */
public final class BvottWidgetEndRollBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * The three ImageViews map in order to background, thumbnail and close icon, and the two
     * TextViews to title, then subtitle.
     */
    public BvottWidgetEndRollBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.backgroundImage = imageView;
        this.thumbnailImage = imageView2;
        this.closeIcon = imageView3;
        this.infoLayout = linearLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
