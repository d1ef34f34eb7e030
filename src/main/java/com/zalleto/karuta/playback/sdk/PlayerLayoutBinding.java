/*
 * View binding for the player layout, holding the root ConstraintLayout, an artwork container and
 * an image view.
 */
package com.zalleto.karuta.playback.sdk;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PlayerLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout artworkView;
    public final ImageView imageView;

    public PlayerLayoutBinding(ConstraintLayout rootView, ConstraintLayout artworkView, ImageView imageView) {
        this.rootView = rootView;
        this.artworkView = artworkView;
        this.imageView = imageView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
