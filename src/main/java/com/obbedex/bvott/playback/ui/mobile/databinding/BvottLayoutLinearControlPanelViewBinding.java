/*
 * Binds the linear control panel layout, collecting sixteen view references under a FrameLayout
 * root in a single pass. inflate creates the layout and calls bind; bind walks the IDs in a fixed
 * order from controlPanelRoot to recommendationContainer and stops at the first one it cannot
 * find. Two entries are nested bindings rather than plain views: the top bar is handed to
 * BvottWidgetTopControlPanelBinding.bind and the loading bar to BvottWidgetLoadingBarBinding.bind,
 * so their children are checked too, and a failure inside either raises that binding's own error.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of bvott_layout_linear_control_panel_view: the live (linear) control panel with its top bar, play buttons, time bar row, loading bar, brand icon and recommendation sheet.
 */
public final class BvottLayoutLinearControlPanelViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found by ID among the root's descendants, so it is a separate CoordinatorLayout inside the
     * FrameLayout root, not the root.
     */
    @NonNull
    public final CoordinatorLayout controlPanelRoot;

    @NonNull
    public final FrameLayout kksPlayerController;

    @NonNull
    public final FrameLayout controlPanel;

    /**
     * A nested binding rather than a view; its getRoot is the view found by the
     * customTopControlPanel ID, which must itself be a ConstraintLayout.
     */
    @NonNull
    public final BvottWidgetTopControlPanelBinding customTopControlPanel;

    @NonNull
    public final LinearLayout midControlPanel;

    @NonNull
    public final LinearLayout mainButtonLayout;

    @NonNull
    public final ImageButton playButton;

    @NonNull
    public final ImageButton pauseButton;

    @NonNull
    public final ImageButton replayButton;

    @NonNull
    public final LinearLayout botControlPanel;

    @NonNull
    public final LinearLayout bottomControllerBar;

    @NonNull
    public final TextView mezzaninePosition;

    @NonNull
    public final TextView mezzanineDuration;

    /**
     * Here the loadingBar ID names a container whose ProgressBar sits under loading_progress,
     * reached as loadingBar.loadingBar; in the VOD panel binding the same ID is the ProgressBar
     * itself.
     */
    @NonNull
    public final BvottWidgetLoadingBarBinding loadingBar;

    @NonNull
    public final ImageView brandIcon;

    @NonNull
    public final FrameLayout recommendationContainer;

    /**
     * Private so instances come only from bind, after every lookup has succeeded; arguments are
     * positional, so same-typed ones such as the three ImageButtons or two TextViews would still
     * compile if swapped.
     */
    private BvottLayoutLinearControlPanelViewBinding(@NonNull FrameLayout rootView, @NonNull CoordinatorLayout controlPanelRoot, @NonNull FrameLayout kksPlayerController, @NonNull FrameLayout controlPanel, @NonNull BvottWidgetTopControlPanelBinding customTopControlPanel, @NonNull LinearLayout midControlPanel, @NonNull LinearLayout mainButtonLayout, @NonNull ImageButton playButton, @NonNull ImageButton pauseButton, @NonNull ImageButton replayButton, @NonNull LinearLayout botControlPanel, @NonNull LinearLayout bottomControllerBar, @NonNull TextView mezzaninePosition, @NonNull TextView mezzanineDuration, @NonNull BvottWidgetLoadingBarBinding loadingBar, @NonNull ImageView brandIcon, @NonNull FrameLayout recommendationContainer) {
        this.rootView = rootView;
        this.controlPanelRoot = controlPanelRoot;
        this.kksPlayerController = kksPlayerController;
        this.controlPanel = controlPanel;
        this.customTopControlPanel = customTopControlPanel;
        this.midControlPanel = midControlPanel;
        this.mainButtonLayout = mainButtonLayout;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
        this.replayButton = replayButton;
        this.botControlPanel = botControlPanel;
        this.bottomControllerBar = bottomControllerBar;
        this.mezzaninePosition = mezzaninePosition;
        this.mezzanineDuration = mezzanineDuration;
        this.loadingBar = loadingBar;
        this.brandIcon = brandIcon;
        this.recommendationContainer = recommendationContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BvottLayoutLinearControlPanelViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes yield no layout parameters
        // until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BvottLayoutLinearControlPanelViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only; attaching is a separate step, and asking for it
        // with a null parent throws from addView.
        View root = inflater.inflate(R.layout.bvott_layout_linear_control_panel_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BvottLayoutLinearControlPanelViewBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup first writes its ID into id, so a break leaves id pointing at the first
        // missing view and the message below can name it.
        missingId: {
            id = R.id.controlPanelRoot;
            // findChildViewById searches the root's descendants, not the root itself, and a view
            // of the wrong class fails the implicit cast here with ClassCastException rather than
            // the null check.
            CoordinatorLayout controlPanelRoot = ViewBindings.findChildViewById(rootView, id);
            if (controlPanelRoot == null) {
                break missingId;
            }
            id = R.id.kksPlayerController;
            FrameLayout kksPlayerController = ViewBindings.findChildViewById(rootView, id);
            if (kksPlayerController == null) {
                break missingId;
            }
            id = R.id.controlPanel;
            FrameLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
            if (controlPanel == null) {
                break missingId;
            }
            id = R.id.customTopControlPanel;
            // Fetched as a plain View because its type and content are checked by the nested bind
            // below, not here.
            View customTopControlPanelView = ViewBindings.findChildViewById(rootView, id);
            if (customTopControlPanelView == null) {
                break missingId;
            }
            // If the top bar lacks one of its own children, this call throws its own
            // NullPointerException naming that child, and the outer message below is never
            // reached.
            BvottWidgetTopControlPanelBinding customTopControlPanel = BvottWidgetTopControlPanelBinding.bind(customTopControlPanelView);
            id = R.id.midControlPanel;
            LinearLayout midControlPanel = ViewBindings.findChildViewById(rootView, id);
            if (midControlPanel == null) {
                break missingId;
            }
            id = R.id.mainButtonLayout;
            LinearLayout mainButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainButtonLayout == null) {
                break missingId;
            }
            id = R.id.playButton;
            ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.pauseButton;
            ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
            if (pauseButton == null) {
                break missingId;
            }
            id = R.id.replayButton;
            ImageButton replayButton = ViewBindings.findChildViewById(rootView, id);
            if (replayButton == null) {
                break missingId;
            }
            id = R.id.botControlPanel;
            LinearLayout botControlPanel = ViewBindings.findChildViewById(rootView, id);
            if (botControlPanel == null) {
                break missingId;
            }
            id = R.id.bottomControllerBar;
            LinearLayout bottomControllerBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomControllerBar == null) {
                break missingId;
            }
            id = R.id.mezzaninePosition;
            TextView mezzaninePosition = ViewBindings.findChildViewById(rootView, id);
            if (mezzaninePosition == null) {
                break missingId;
            }
            id = R.id.mezzanineDuration;
            TextView mezzanineDuration = ViewBindings.findChildViewById(rootView, id);
            if (mezzanineDuration == null) {
                break missingId;
            }
            id = R.id.loadingBar;
            View loadingBarView = ViewBindings.findChildViewById(rootView, id);
            if (loadingBarView == null) {
                break missingId;
            }
            // The view found here is cast to FrameLayout inside the nested bind and must hold a
            // loading_progress ProgressBar.
            BvottWidgetLoadingBarBinding loadingBar = BvottWidgetLoadingBarBinding.bind(loadingBarView);
            id = R.id.brandIcon;
            ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
            if (brandIcon == null) {
                break missingId;
            }
            id = R.id.recommendationContainer;
            FrameLayout recommendationContainer = ViewBindings.findChildViewById(rootView, id);
            if (recommendationContainer == null) {
                break missingId;
            }
            // The root is cast to FrameLayout, so a layout with another root type fails here even
            // after all lookups passed.
            return new BvottLayoutLinearControlPanelViewBinding((FrameLayout) rootView, controlPanelRoot, kksPlayerController, controlPanel, customTopControlPanel, midControlPanel, mainButtonLayout, playButton, pauseButton, replayButton, botControlPanel, bottomControllerBar, mezzaninePosition, mezzanineDuration, loadingBar, brandIcon, recommendationContainer);
        }
        // Reached only by a break; getResourceName turns the numeric ID into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
