/*
 * View binding for a ConstraintLayout item that holds one ImageView and one TextView. getRoot
 * returns the layout itself.
 */
package com.normetor.player.playback.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AdapterVersionPanelItemBinding implements ViewBinding {
    public final ImageView imageView;
    public final ConstraintLayout rootView;
    public final TextView textView;

    /**
     * Parameters map, in order, to the root, the image and the text. No lookup or null check
     * happens here.
     */
    public AdapterVersionPanelItemBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView) {
        rootView = constraintLayout;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
