package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the settings panel. It holds the option list binding as optionList, so its back icon
 * and title are reachable through this object.
 */
public final class BvottLayoutSettingViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final BvottLayoutSettingOptionListViewBinding optionList;
    @NonNull
    public final TextView titleText;

    /**
     * The order is root, closeIcon, optionList, then the list, with titleText as the last
     * argument.
     */
    public BvottLayoutSettingViewBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull BvottLayoutSettingOptionListViewBinding bvottLayoutSettingOptionListViewBinding, @NonNull RecyclerView recyclerView, @NonNull TextView textView) {
        this.rootView = frameLayout;
        this.closeIcon = imageView;
        this.optionList = bvottLayoutSettingOptionListViewBinding;
        this.titleText = textView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
