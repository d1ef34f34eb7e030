/*
 * Binds the playback widget's three FrameLayout containers under a FrameLayout root. inflate
 * creates the layout and calls bind, which looks up player_container, overlay_container and
 * setting_view in that order and throws NullPointerException naming the first one absent. The
 * fields expose the containers only; this binding adds nothing to them.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of bvott_widget_playback_view: the player view's container, the control panel's container above it and the setting panel's container on top.
 */
public final class BvottWidgetPlaybackViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout playerContainer;

    @NonNull
    public final FrameLayout overlayContainer;

    /**
     * Field named settingView but bound from the setting_view container; it is a FrameLayout, not
     * a setting binding such as BvottLayoutSettingViewBinding.
     */
    @NonNull
    public final FrameLayout settingView;

    private BvottWidgetPlaybackViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout playerContainer, @NonNull FrameLayout overlayContainer, @NonNull FrameLayout settingView) {
        this.rootView = rootView;
        this.playerContainer = playerContainer;
        this.overlayContainer = overlayContainer;
        this.settingView = settingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BvottWidgetPlaybackViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BvottWidgetPlaybackViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters; attaching is a separate step, and a true
        // attachToParent with a null parent throws from addView.
        View root = inflater.inflate(R.layout.bvott_widget_playback_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BvottWidgetPlaybackViewBinding bind(@NonNull View rootView) {
        int id;
        // Each ID is stored in id before its search, so a break leaves the earliest missing
        // container for the message below.
        missingId: {
            id = R.id.player_container;
            FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }
            id = R.id.overlay_container;
            FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
            if (overlayContainer == null) {
                break missingId;
            }
            id = R.id.setting_view;
            FrameLayout settingView = ViewBindings.findChildViewById(rootView, id);
            if (settingView == null) {
                break missingId;
            }
            // All four views are typed as FrameLayout; the root cast is the last check and throws
            // ClassCastException for any other root type.
            return new BvottWidgetPlaybackViewBinding((FrameLayout) rootView, playerContainer, overlayContainer, settingView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
