package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the playback widget: a root FrameLayout that holds a player container and an overlay
 * container.
 */
public final class BvottWidgetPlaybackViewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final FrameLayout playerContainer;
    @NonNull
    public final FrameLayout overlayContainer;

    /**
     * The arguments map in order to root, player container and overlay container.
     */
    public BvottWidgetPlaybackViewBinding(@NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2, @NonNull FrameLayout frameLayout3) {
        this.rootView = frameLayout;
        this.playerContainer = frameLayout2;
        this.overlayContainer = frameLayout3;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
