/*
 * Binds view_bv_player_service to typed fields that never change once built. Either inflate
 * overload turns the layout into views and hands the root to bind. bind looks up the player view,
 * then the poster, then the control panel container, and wraps them together with the root. A
 * missing view stops bind with a NullPointerException that names that view.
 */
package com.normetor.player.playback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;
import com.normetor.ottfs.player.ui.BVPlayerView;

/**
 * Binding of view_bv_player_service: the player view, the poster shown before playback and the control panel container (UniView).
 */
public final class ViewBvPlayerServiceBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root it is given to FrameLayout, so a layout whose root
     * is another type fails there with a ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BVPlayerView bvPlayerView;

    @NonNull
    public final ImageView posterView;

    @NonNull
    public final FrameLayout controlPanelContainer;

    private ViewBvPlayerServiceBinding(@NonNull FrameLayout rootView, @NonNull BVPlayerView bvPlayerView, @NonNull ImageView posterView, @NonNull FrameLayout controlPanelContainer) {
        this.rootView = rootView;
        this.bvPlayerView = bvPlayerView;
        this.posterView = posterView;
        this.controlPanelContainer = controlPanelContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewBvPlayerServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBvPlayerServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so that the root gets layout params made by that parent, but attach
        // is false here. The root is attached only by the addView below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.view_bv_player_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewBvPlayerServiceBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id naming the first view
        // that was not found. For example, if the player view is found but poster_view is not, the
        // message carries the resource name of poster_view, and control_panel_container is never
        // searched.
        missingId: {
            id = R.id.bv_player_view;
            BVPlayerView bvPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (bvPlayerView == null) {
                break missingId;
            }
            id = R.id.poster_view;
            ImageView posterView = ViewBindings.findChildViewById(rootView, id);
            if (posterView == null) {
                break missingId;
            }
            id = R.id.control_panel_container;
            FrameLayout controlPanelContainer = ViewBindings.findChildViewById(rootView, id);
            if (controlPanelContainer == null) {
                break missingId;
            }
            return new ViewBvPlayerServiceBinding((FrameLayout) rootView, bvPlayerView, posterView, controlPanelContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
