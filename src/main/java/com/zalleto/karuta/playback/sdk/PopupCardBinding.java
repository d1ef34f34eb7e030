/*
 * Holds the popup card dialog's views as final public fields, set once by the constructor from
 * views that were already found. Callers fill the title, message and action labels and reach the
 * card, image and action containers through these fields. The image is a ShapeableImageView, while
 * the outside icon is a plain ImageView.
 */
package com.zalleto.karuta.playback.sdk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding of R.layout.dialog_popup_card, as the binding tool writes it.
 */
public final class PopupCardBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView labelActionPrimary;
    public final TextView labelActionTertiary;
    public final TextView labelMessage;
    public final TextView labelTitle;
    public final ConstraintLayout layoutActionPrimary;
    public final ConstraintLayout layoutActionSecondary;
    public final ConstraintLayout layoutActionTertiary;
    public final ConstraintLayout layoutCard;
    public final ConstraintLayout layoutImage;
    public final ImageView viewIconOutside;
    public final ShapeableImageView viewImage;

    /**
     * Stores each argument in its field in field order, with no null checks.
     */
    public PopupCardBinding(ConstraintLayout rootView, TextView labelActionPrimary, TextView labelActionTertiary,
            TextView labelMessage, TextView labelTitle, ConstraintLayout layoutActionPrimary,
            ConstraintLayout layoutActionSecondary, ConstraintLayout layoutActionTertiary, ConstraintLayout layoutCard,
            ConstraintLayout layoutImage, ImageView viewIconOutside, ShapeableImageView viewImage) {
        this.rootView = rootView;
        this.labelActionPrimary = labelActionPrimary;
        this.labelActionTertiary = labelActionTertiary;
        this.labelMessage = labelMessage;
        this.labelTitle = labelTitle;
        this.layoutActionPrimary = layoutActionPrimary;
        this.layoutActionSecondary = layoutActionSecondary;
        this.layoutActionTertiary = layoutActionTertiary;
        this.layoutCard = layoutCard;
        this.layoutImage = layoutImage;
        this.viewIconOutside = viewIconOutside;
        this.viewImage = viewImage;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without
     * a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        // The same object as the public rootView field.
        return rootView;
    }
}
