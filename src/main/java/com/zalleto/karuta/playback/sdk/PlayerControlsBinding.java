/*
 * Holds the player controls' views, one final public field each, set once by the constructor from
 * views that were already found. Callers read the song and ad labels, the position and length
 * labels, the play and pause images, the two button frames and the progress bar straight from
 * these fields. getRoot hands back the same ConstraintLayout that the rootLayout field holds.
 */
package com.zalleto.karuta.playback.sdk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of R.layout.layout_player_controls, as the binding tool writes it.
 */
public final class PlayerControlsBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final TextView labelAdSubTitle;
    public final TextView labelAdTitle;
    public final TextView labelArtistName;
    public final TextView labelCurrentPlayingPosition;
    public final TextView labelSongName;
    public final TextView labelTotalSongLength;
    public final FrameLayout layoutPlayButton;
    public final FrameLayout layoutPlayForwardButton;
    public final ProgressBar progressBar;
    public final ImageView viewPauseButton;
    public final ImageView viewPlayButton;

    /**
     * Takes the views in field order and stores each one without a null check, so a missing view
     * only fails later, where that field is used.
     */
    public PlayerControlsBinding(ConstraintLayout rootLayout, TextView labelAdSubTitle, TextView labelAdTitle,
            TextView labelArtistName, TextView labelCurrentPlayingPosition, TextView labelSongName,
            TextView labelTotalSongLength, FrameLayout layoutPlayButton, FrameLayout layoutPlayForwardButton,
            ProgressBar progressBar, ImageView viewPauseButton, ImageView viewPlayButton) {
        this.rootLayout = rootLayout;
        this.labelAdSubTitle = labelAdSubTitle;
        this.labelAdTitle = labelAdTitle;
        this.labelArtistName = labelArtistName;
        this.labelCurrentPlayingPosition = labelCurrentPlayingPosition;
        this.labelSongName = labelSongName;
        this.labelTotalSongLength = labelTotalSongLength;
        this.layoutPlayButton = layoutPlayButton;
        this.layoutPlayForwardButton = layoutPlayForwardButton;
        this.progressBar = progressBar;
        this.viewPauseButton = viewPauseButton;
        this.viewPlayButton = viewPlayButton;
    }

    /**
     * Returns View, as ViewBinding declares, while the rootLayout field keeps the narrower
     * ConstraintLayout type.
     */
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
