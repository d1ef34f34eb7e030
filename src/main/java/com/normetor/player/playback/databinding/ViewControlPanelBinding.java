/*
 * Binds the player control panel, whose ConstraintLayout root has children found by resource ID
 * and kept as typed fields. bind walks 25 IDs in a fixed nested order and updates i before each
 * lookup, so the final throw names the first ID that is missing. Six of the looked-up views are
 * required but get no field, so their absence still makes bind fail. The root is cast, and the
 * constructor called, only after all 25 lookups have succeeded.
 */
package com.normetor.player.playback.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.lanretix.android.smartpass.R;

/**
 * Every field is public and final and is set once by the constructor. The binding holds references
 * and does no view work of its own.
 */
public final class ViewControlPanelBinding implements ViewBinding {
    /**
     * Searched first in bind, so if this view is absent, nothing else is looked up.
     */
    public final ImageButton backButton;
    /**
     * bottomControlPanel and bottomMenuRegion are ConstraintLayouts, while bottomControllerBar is
     * a LinearLayout. bind casts each one to exactly these types.
     */
    public final ConstraintLayout bottomControlPanel;
    public final LinearLayout bottomControllerBar;
    public final ConstraintLayout bottomMenuRegion;
    public final ImageButton fastForwardButton;
    /**
     * Declared as ImageView, not ImageButton, and cast that way in bind, so live_button in the
     * layout must be an ImageView or a subclass.
     */
    public final ImageView liveButton;
    public final TextView livePosition;
    /**
     * A FrameLayout, cast as such in bind. Changing its type in the layout means changing this
     * field and that cast together.
     */
    public final FrameLayout mainButtonLayout;
    public final TextView mezzanineDuration;
    public final TextView mezzaninePosition;
    public final LinearLayout midControlPanel;
    /**
     * pauseButton and playButton are separate fields found by separate lookups. The binding does
     * not link their states.
     */
    public final ImageButton pauseButton;
    public final ImageButton playButton;
    /**
     * ExoPlayer's DefaultTimeBar, so progress_bar in the layout must be that class or a subclass,
     * or the cast in bind throws.
     */
    public final DefaultTimeBar progressBar;
    public final ImageButton replayButton;
    public final ImageButton rewindButton;
    /**
     * The same object as the view passed to bind, cast to ConstraintLayout.
     */
    public final ConstraintLayout rootView;
    public final TextView title;
    public final ConstraintLayout topControlPanel;
    /**
     * A ConstraintLayout Group references other views by ID instead of containing them, so
     * changing its visibility changes all of those views together.
     */
    public final Group vodBottomMenu;

    /**
     * Argument order follows the field list with rootView first. bind passes the nineteen stored
     * children in this order and leaves out the six it only checks.
     */
    public ViewControlPanelBinding(ConstraintLayout rootView, ImageButton backButton, ConstraintLayout bottomControlPanel, LinearLayout bottomControllerBar, ConstraintLayout bottomMenuRegion, ImageButton fastForwardButton, ImageView liveButton, TextView livePosition, FrameLayout mainButtonLayout, TextView mezzanineDuration, TextView mezzaninePosition, LinearLayout midControlPanel, ImageButton pauseButton, ImageButton playButton, DefaultTimeBar progressBar, ImageButton replayButton, ImageButton rewindButton, TextView title, ConstraintLayout topControlPanel, Group vodBottomMenu) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.bottomControlPanel = bottomControlPanel;
        this.bottomControllerBar = bottomControllerBar;
        this.bottomMenuRegion = bottomMenuRegion;
        this.fastForwardButton = fastForwardButton;
        this.liveButton = liveButton;
        this.livePosition = livePosition;
        this.mainButtonLayout = mainButtonLayout;
        this.mezzanineDuration = mezzanineDuration;
        this.mezzaninePosition = mezzaninePosition;
        this.midControlPanel = midControlPanel;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.replayButton = replayButton;
        this.rewindButton = rewindButton;
        this.title = title;
        this.topControlPanel = topControlPanel;
        this.vodBottomMenu = vodBottomMenu;
    }

    /**
     * Each lookup is nested inside the previous success, so lookups stop at the first null and
     * later IDs are never searched.
     */
    public static ViewControlPanelBinding bind(View view) {
        // i tracks the ID currently being searched. Starting at back_button means a missing first
        // view is reported correctly.
        int i = R.id.back_button;
        // findChildViewById searches the children of view, not view itself, so the root's own ID
        // never satisfies a lookup.
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.back_button);
        if (backButton != null) {
            i = R.id.bottom_control_panel;
            // The casts are explicit, so a found view of the wrong class throws ClassCastException
            // instead of being reported as missing.
            ConstraintLayout bottomControlPanel = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.bottom_control_panel);
            if (bottomControlPanel != null) {
                i = R.id.bottom_controller_bar;
                LinearLayout bottomControllerBar = (LinearLayout) ViewBindings.findChildViewById(view, R.id.bottom_controller_bar);
                if (bottomControllerBar != null) {
                    i = R.id.bottom_menu_region;
                    ConstraintLayout bottomMenuRegion = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.bottom_menu_region);
                    if (bottomMenuRegion != null) {
                        i = R.id.fast_forward_button;
                        ImageButton fastForwardButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.fast_forward_button);
                        if (fastForwardButton != null) {
                            i = R.id.live_button;
                            ImageView liveButton = (ImageView) ViewBindings.findChildViewById(view, R.id.live_button);
                            if (liveButton != null) {
                                i = R.id.live_position;
                                // live_position is searched only after live_button succeeds, so a
                                // layout missing both reports live_button.
                                TextView livePosition = (TextView) ViewBindings.findChildViewById(view, R.id.live_position);
                                if (livePosition != null) {
                                    i = R.id.main_button_layout;
                                    FrameLayout mainButtonLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.main_button_layout);
                                    if (mainButtonLayout != null) {
                                        i = R.id.mezzanine_duration;
                                        TextView mezzanineDuration = (TextView) ViewBindings.findChildViewById(view, R.id.mezzanine_duration);
                                        if (mezzanineDuration != null) {
                                            i = R.id.mezzanine_position;
                                            // For example, a layout lacking mezzanine_position
                                            // leaves i at that ID, so the message ends with its
                                            // resource name.
                                            TextView mezzaninePosition = (TextView) ViewBindings.findChildViewById(view, R.id.mezzanine_position);
                                            if (mezzaninePosition != null) {
                                                i = R.id.mid_control_panel;
                                                // mid_control_panel comes before next_button, so a
                                                // layout with neither reports mid_control_panel.
                                                LinearLayout midControlPanel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.mid_control_panel);
                                                if (midControlPanel != null) {
                                                    i = R.id.next_button;
                                                    // next_button must be present for bind to succeed,
                                                    // but no field holds it.
                                                    ImageButton nextButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.next_button);
                                                    if (nextButton != null) {
                                                        i = R.id.pause_button;
                                                        ImageButton pauseButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.pause_button);
                                                        if (pauseButton != null) {
                                                            i = R.id.play_button;
                                                            ImageButton playButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.play_button);
                                                            if (playButton != null) {
                                                                i = R.id.previous_button;
                                                                // previous_button, like next_button, is required but
                                                                // has no field.
                                                                ImageButton previousButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.previous_button);
                                                                if (previousButton != null) {
                                                                    i = R.id.progress_bar;
                                                                    // The cast targets DefaultTimeBar, so a plain
                                                                    // SeekBar or other view here throws
                                                                    // ClassCastException, not the missing-view error.
                                                                    DefaultTimeBar progressBar = (DefaultTimeBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                                                                    if (progressBar != null) {
                                                                        i = R.id.replay_button;
                                                                        ImageButton replayButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.replay_button);
                                                                        if (replayButton != null) {
                                                                            i = R.id.rewind_button;
                                                                            ImageButton rewindButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.rewind_button);
                                                                            if (rewindButton != null) {
                                                                                i = R.id.thumbnail_time;
                                                                                // thumbnail_time and the thumbnail_view that follows
                                                                                // are checked for presence only, with no field kept
                                                                                // for either.
                                                                                TextView thumbnailTime = (TextView) ViewBindings.findChildViewById(view, R.id.thumbnail_time);
                                                                                if (thumbnailTime != null) {
                                                                                    i = R.id.thumbnail_view;
                                                                                    ImageView thumbnailView = (ImageView) ViewBindings.findChildViewById(view, R.id.thumbnail_view);
                                                                                    if (thumbnailView != null) {
                                                                                        i = R.id.title;
                                                                                        TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                                                                                        if (title != null) {
                                                                                            i = R.id.title_container;
                                                                                            // title_container must exist, but only title, found
                                                                                            // just before it, gets a field.
                                                                                            ConstraintLayout titleContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.title_container);
                                                                                            if (titleContainer != null) {
                                                                                                i = R.id.top_control_panel;
                                                                                                ConstraintLayout topControlPanel = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.top_control_panel);
                                                                                                if (topControlPanel != null) {
                                                                                                i = R.id.tv_slash;
                                                                                                // tv_slash is the last presence-only check before
                                                                                                // the Group.
                                                                                                TextView slashText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_slash);
                                                                                                if (slashText != null) {
                                                                                                i = R.id.vod_bottom_menu;
                                                                                                // This is the last of the 25 lookups, and the Group
                                                                                                // is stored as vodBottomMenu.
                                                                                                Group group = (Group) ViewBindings.findChildViewById(view, R.id.vod_bottom_menu);
                                                                                                if (group != null) {
                                                                                                // Reached only when every lookup has succeeded. The
                                                                                                // root cast throws ClassCastException if view is not
                                                                                                // a ConstraintLayout.
                                                                                                return new ViewControlPanelBinding((ConstraintLayout) view, backButton, bottomControlPanel, bottomControllerBar, bottomMenuRegion, fastForwardButton, liveButton, livePosition, mainButtonLayout, mezzanineDuration, mezzaninePosition, midControlPanel, pauseButton, playButton, progressBar, replayButton, rewindButton, title, topControlPanel, group);
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any null lookup. i still holds that lookup's ID, and getResourceName turns
        // it into a package:id/name string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        // Returns the ConstraintLayout that bind received, not a child view.
        return rootView;
    }
}
