/*
 * Binds the VOD control panel layout, collecting eighteen view references under a FrameLayout
 * root. inflate creates the layout and hands it to bind, which resolves the IDs in declaration
 * order from kksPlayerController to brandIcon and stops at the first missing one. Only the top bar
 * is a nested binding, bound by BvottWidgetTopControlPanelBinding.bind; the loading bar is taken
 * directly as a ProgressBar, unlike the linear panel where the same ID is handed to
 * BvottWidgetLoadingBarBinding.
 */
package com.obbedex.bvott.playback.ui.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lanretix.android.smartpass.R;

/**
 * Binding of bvott_layout_video_control_panel_view: the VOD control panel with its top bar, play controls, time bar row, loading bar and the overlay the end roll uses.
 */
public final class BvottLayoutVideoControlPanelViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout kksPlayerController;

    @NonNull
    public final FrameLayout controlPanel;

    /**
     * Nested binding whose root is the view found by customTopControlPanel; that view must be a
     * ConstraintLayout holding the top bar's own IDs.
     */
    @NonNull
    public final BvottWidgetTopControlPanelBinding customTopControlPanel;

    /**
     * Present in this panel only; the linear panel binding has no counterpart.
     */
    @NonNull
    public final LinearLayout topMenuContainer;

    @NonNull
    public final LinearLayout midControlPanel;

    @NonNull
    public final ImageButton previousButton;

    @NonNull
    public final ImageButton rewindButton;

    /**
     * Play, pause and replay are three separate required ImageButtons, each looked up under its
     * own ID.
     */
    @NonNull
    public final ImageButton playButton;

    @NonNull
    public final ImageButton pauseButton;

    @NonNull
    public final ImageButton replayButton;

    @NonNull
    public final ImageButton fastForwardButton;

    @NonNull
    public final ImageButton nextButton;

    @NonNull
    public final LinearLayout botControlPanel;

    @NonNull
    public final LinearLayout bottomControllerBar;

    @NonNull
    public final TextView durationTime;

    @NonNull
    public final TextView elapsedTime;

    /**
     * A ProgressBar found directly by the loadingBar ID, with no wrapping binding.
     */
    @NonNull
    public final ProgressBar loadingBar;

    /**
     * Last lookup in bind, so it is reached only if every earlier view exists.
     */
    @NonNull
    public final ImageView brandIcon;

    /**
     * Private so instances exist only after bind has checked every view; seven ImageButton
     * arguments sit side by side, and swapping two of them would still compile.
     */
    private BvottLayoutVideoControlPanelViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout kksPlayerController, @NonNull FrameLayout controlPanel, @NonNull BvottWidgetTopControlPanelBinding customTopControlPanel, @NonNull LinearLayout topMenuContainer, @NonNull LinearLayout midControlPanel, @NonNull ImageButton previousButton, @NonNull ImageButton rewindButton, @NonNull ImageButton playButton, @NonNull ImageButton pauseButton, @NonNull ImageButton replayButton, @NonNull ImageButton fastForwardButton, @NonNull ImageButton nextButton, @NonNull LinearLayout botControlPanel, @NonNull LinearLayout bottomControllerBar, @NonNull TextView durationTime, @NonNull TextView elapsedTime, @NonNull ProgressBar loadingBar, @NonNull ImageView brandIcon) {
        this.rootView = rootView;
        this.kksPlayerController = kksPlayerController;
        this.controlPanel = controlPanel;
        this.customTopControlPanel = customTopControlPanel;
        this.topMenuContainer = topMenuContainer;
        this.midControlPanel = midControlPanel;
        this.previousButton = previousButton;
        this.rewindButton = rewindButton;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
        this.replayButton = replayButton;
        this.fastForwardButton = fastForwardButton;
        this.nextButton = nextButton;
        this.botControlPanel = botControlPanel;
        this.bottomControllerBar = bottomControllerBar;
        this.durationTime = durationTime;
        this.elapsedTime = elapsedTime;
        this.loadingBar = loadingBar;
        this.brandIcon = brandIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BvottLayoutVideoControlPanelViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes yield no layout parameters
        // until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BvottLayoutVideoControlPanelViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root its layout parameters; addView
        // then attaches it only when asked, and fails with a null parent.
        View root = inflater.inflate(R.layout.bvott_layout_video_control_panel_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BvottLayoutVideoControlPanelViewBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID being searched, so a break leaves the first missing one for the
        // message after this block.
        missingId: {
            id = R.id.kksPlayerController;
            // findChildViewById looks only among the root's descendants, and a child of an
            // unexpected class fails this assignment with ClassCastException.
            FrameLayout kksPlayerController = ViewBindings.findChildViewById(rootView, id);
            if (kksPlayerController == null) {
                break missingId;
            }
            id = R.id.controlPanel;
            FrameLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
            if (controlPanel == null) {
                break missingId;
            }
            // Fetched as a plain View; its type and children are checked by the nested bind that
            // follows rather than here.
            id = R.id.customTopControlPanel;
            View customTopControlPanelView = ViewBindings.findChildViewById(rootView, id);
            if (customTopControlPanelView == null) {
                break missingId;
            }
            // Any of the top bar's own children missing makes this nested call throw with that
            // child's ID, before the remaining lookups here run.
            BvottWidgetTopControlPanelBinding customTopControlPanel = BvottWidgetTopControlPanelBinding.bind(customTopControlPanelView);
            id = R.id.topMenuContainer;
            LinearLayout topMenuContainer = ViewBindings.findChildViewById(rootView, id);
            if (topMenuContainer == null) {
                break missingId;
            }
            id = R.id.midControlPanel;
            LinearLayout midControlPanel = ViewBindings.findChildViewById(rootView, id);
            if (midControlPanel == null) {
                break missingId;
            }
            id = R.id.previousButton;
            // The seven buttons are checked from previousButton to nextButton; the first one
            // missing stops the search.
            ImageButton previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }
            id = R.id.rewindButton;
            ImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
            if (rewindButton == null) {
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
            id = R.id.fastForwardButton;
            ImageButton fastForwardButton = ViewBindings.findChildViewById(rootView, id);
            if (fastForwardButton == null) {
                break missingId;
            }
            id = R.id.nextButton;
            ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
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
            // durationTime is looked up before elapsedTime, so when both are missing the message
            // names durationTime.
            id = R.id.durationTime;
            TextView durationTime = ViewBindings.findChildViewById(rootView, id);
            if (durationTime == null) {
                break missingId;
            }
            id = R.id.elapsedTime;
            TextView elapsedTime = ViewBindings.findChildViewById(rootView, id);
            if (elapsedTime == null) {
                break missingId;
            }
            id = R.id.loadingBar;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }
            id = R.id.brandIcon;
            ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
            if (brandIcon == null) {
                break missingId;
            }
            // The root must be a FrameLayout; otherwise this cast throws even though every child
            // was found.
            return new BvottLayoutVideoControlPanelViewBinding((FrameLayout) rootView, kksPlayerController, controlPanel, customTopControlPanel, topMenuContainer, midControlPanel, previousButton, rewindButton, playButton, pauseButton, replayButton, fastForwardButton, nextButton, botControlPanel, bottomControllerBar, durationTime, elapsedTime, loadingBar, brandIcon);
        }
        // getResourceName converts the integer left in id into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
