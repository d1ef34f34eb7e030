/*
 * ViewBinding over a ConstraintLayout root holding an ImageView. getRoot returns that layout, so
 * whoever attaches the binding gets the whole layout and reaches the image through thumbnail.
 */
package com.zalleto.karuta.playback.sdk;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView thumbnail;

    public ImageLayoutBinding(ConstraintLayout constraintLayout, ImageView imageView) {
        this.rootLayout = constraintLayout;
        this.thumbnail = imageView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }
}
