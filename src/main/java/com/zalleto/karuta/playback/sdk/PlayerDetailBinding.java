/*
 * Holds the player detail screen's views as final public fields, set once by the constructor.
 * Three of the fields are bindings themselves, for the album cover background, the navigation
 * layout and the player controls. Views inside those included layouts are reached one level down,
 * as in viewPlayerControls.progressBar. getRoot gives the CoordinatorLayout at the top of the
 * screen.
 */
package com.zalleto.karuta.playback.sdk;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of R.layout.view_player_detail, as the binding tool writes it.
 */
public final class PlayerDetailBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    /**
     * Nested binding whose views are reached through its own fields.
     */
    public final ImageLayoutBinding albumCoverBackground;
    public final AppCompatImageView imageCollect;
    public final TextView labelPlaylistIntro;
    public final TextView labelPlaylistName;
    public final TextView labelTryFullVersion;
    /**
     * This is a TextView despite its layout prefix, so it takes text calls, not child views.
     */
    public final TextView layoutAdInfoButton;
    public final AppBarLayout layoutAppBar;
    public final ConstraintLayout layoutBottomSheetDescriptionSection;
    public final ConstraintLayout layoutContent;
    public final PlayerLayoutBinding layoutNavigate;
    public final ConstraintLayout layoutPlayerInfo;
    public final ConstraintLayout layoutSongPanel;
    public final ConstraintLayout standardBottomSheet;
    public final ConstraintLayout standardBottomSheetHeader;
    public final ShapeableImageView viewAlbumCover;
    /**
     * The controls binding; its getRoot is its own rootLayout, not this screen's root.
     */
    public final PlayerControlsBinding viewPlayerControls;

    /**
     * Takes the views in field order and stores each one without checks, so the three nested
     * bindings must be built before this one.
     */
    public PlayerDetailBinding(CoordinatorLayout rootView, ImageLayoutBinding albumCoverBackground,
            AppCompatImageView imageCollect, TextView labelPlaylistIntro, TextView labelPlaylistName,
            TextView labelTryFullVersion, TextView layoutAdInfoButton, AppBarLayout layoutAppBar,
            ConstraintLayout layoutBottomSheetDescriptionSection, ConstraintLayout layoutContent,
            PlayerLayoutBinding layoutNavigate, ConstraintLayout layoutPlayerInfo, ConstraintLayout layoutSongPanel,
            ConstraintLayout standardBottomSheet, ConstraintLayout standardBottomSheetHeader,
            ShapeableImageView viewAlbumCover, PlayerControlsBinding viewPlayerControls) {
        this.rootView = rootView;
        this.albumCoverBackground = albumCoverBackground;
        this.imageCollect = imageCollect;
        this.labelPlaylistIntro = labelPlaylistIntro;
        this.labelPlaylistName = labelPlaylistName;
        this.labelTryFullVersion = labelTryFullVersion;
        this.layoutAdInfoButton = layoutAdInfoButton;
        this.layoutAppBar = layoutAppBar;
        this.layoutBottomSheetDescriptionSection = layoutBottomSheetDescriptionSection;
        this.layoutContent = layoutContent;
        this.layoutNavigate = layoutNavigate;
        this.layoutPlayerInfo = layoutPlayerInfo;
        this.layoutSongPanel = layoutSongPanel;
        this.standardBottomSheet = standardBottomSheet;
        this.standardBottomSheetHeader = standardBottomSheetHeader;
        this.viewAlbumCover = viewAlbumCover;
        this.viewPlayerControls = viewPlayerControls;
    }

    /**
     * Returns the root as View, the type ViewBinding declares; the rootView field keeps it as a
     * CoordinatorLayout.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
