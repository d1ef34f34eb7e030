/*
 * Binds view_standalone_control_panel to typed fields, expecting the same four views as the
 * embedded panel binding but from a different layout. inflate builds the layout and passes its
 * root to bind. bind checks casting_view, control_panel, kks_control_panel and loading_bar in that
 * order, each only after the previous one was found. The two included layouts are wrapped by their
 * own bindings as soon as they are found, so those bind calls have run before any later view is
 * searched.
 */
package com.normetor.player.playback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanretix.android.smartpass.R;

/**
 * Views of view_standalone_control_panel: the kks panel, the included control panel and casting
 * view, and the loading bar.
 */
public final class ViewStandaloneControlPanelBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ViewCastingBinding castingView;
    public final ViewControlPanelBinding controlPanel;
    public final FrameLayout kksControlPanel;
    public final ProgressBar loadingBar;

    private ViewStandaloneControlPanelBinding(FrameLayout rootView, ViewCastingBinding castingView,
            ViewControlPanelBinding controlPanel, FrameLayout kksControlPanel, ProgressBar loadingBar) {
        this.rootView = rootView;
        this.castingView = castingView;
        this.controlPanel = controlPanel;
        this.kksControlPanel = kksControlPanel;
        this.loadingBar = loadingBar;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * There is no one-argument overload. parent is passed to the inflater for layout params, and
     * the root is attached only through addView when attachToParent is true.
     */
    public static ViewStandaloneControlPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_standalone_control_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewStandaloneControlPanelBinding bind(View rootView) {
        int id = R.id.casting_view;
        View castingView = ViewBindings.findChildViewById(rootView, id);
        if (castingView != null) {
            // Runs before control_panel is searched, so a layout missing control_panel still has
            // its casting view bound first.
            ViewCastingBinding castingViewBinding = ViewCastingBinding.bind(castingView);
            id = R.id.control_panel;
            View controlPanel = ViewBindings.findChildViewById(rootView, id);
            if (controlPanel != null) {
                ViewControlPanelBinding controlPanelBinding = ViewControlPanelBinding.bind(controlPanel);
                id = R.id.kks_control_panel;
                FrameLayout kksControlPanel = ViewBindings.findChildViewById(rootView, id);
                if (kksControlPanel != null) {
                    id = R.id.loading_bar;
                    ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
                    if (loadingBar != null) {
                        return new ViewStandaloneControlPanelBinding((FrameLayout) rootView, castingViewBinding,
                                controlPanelBinding, kksControlPanel, loadingBar);
                    }
                }
            }
        }
        // id holds the last id assigned before the failed check. When all four views are present,
        // this line is not reached.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
