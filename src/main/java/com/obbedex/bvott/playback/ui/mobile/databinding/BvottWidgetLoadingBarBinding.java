/*
 * Binds the loading bar layout: a FrameLayout root holding one ProgressBar under the
 * loading_progress ID. It can be inflated on its own or bound from an existing view, as
 * BvottLayoutLinearControlPanelViewBinding does with the view found by its loadingBar ID.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of bvott_widget_loading_bar: the panel's loading spinner.
 */
public final class BvottWidgetLoadingBarBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Field named loadingBar but found by the loading_progress ID.
     */
    @NonNull
    public final ProgressBar loadingBar;

    private BvottWidgetLoadingBarBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadingBar) {
        this.rootView = rootView;
        this.loadingBar = loadingBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BvottWidgetLoadingBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BvottWidgetLoadingBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only; with attachToParent true, parent must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.bvott_widget_loading_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BvottWidgetLoadingBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.loading_progress;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }
            // The root passed to bind must be a FrameLayout, so when nested, the container found
            // by the outer loadingBar ID has to be one.
            return new BvottWidgetLoadingBarBinding((FrameLayout) rootView, loadingBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
