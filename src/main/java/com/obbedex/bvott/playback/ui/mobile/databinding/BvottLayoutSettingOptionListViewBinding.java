package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the option list screen: a back icon and a title above a list.
 */
public final class BvottLayoutSettingOptionListViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final TextView titleText;

    /**
     * Arguments map by position: the LinearLayout is the root, the ImageView is backIcon, and the
     * last argument, the TextView, is titleText.
     */
    public BvottLayoutSettingOptionListViewBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull RecyclerView recyclerView, @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.backIcon = imageView;
        this.titleText = textView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
