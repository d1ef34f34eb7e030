package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose root view is itself a ProgressBar.
 */
public final class BvottWidgetLoadingBarBinding implements ViewBinding {
    @NonNull
    public final ProgressBar rootView;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * The first ProgressBar becomes the root and the second becomes progressBar.
     */
    public BvottWidgetLoadingBarBinding(@NonNull ProgressBar progressBar, @NonNull ProgressBar progressBar2) {
        this.rootView = progressBar;
        this.progressBar = progressBar2;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
