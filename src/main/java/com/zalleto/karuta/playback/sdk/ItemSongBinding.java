package com.zalleto.karuta.playback.sdk;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.zalleto.karuta.playback.ui.widget.NowPlayingAnimationView;

/**
 * View binding of R.layout.layout_track_info, as the binding tool writes it.
 */
public final class ItemSongBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView labelArtistName;
    public final AppCompatTextView labelSongName;
    public final NowPlayingAnimationView layoutPlayIndicator;
    public final ShapeableImageView viewAlbumCover;
    public final ShapeableImageView viewAlbumCoverMask;

    public ItemSongBinding(ConstraintLayout rootView, AppCompatTextView labelArtistName,
            AppCompatTextView labelSongName, NowPlayingAnimationView layoutPlayIndicator,
            ShapeableImageView viewAlbumCover, ShapeableImageView viewAlbumCoverMask) {
        this.rootView = rootView;
        this.labelArtistName = labelArtistName;
        this.labelSongName = labelSongName;
        this.layoutPlayIndicator = layoutPlayIndicator;
        this.viewAlbumCover = viewAlbumCover;
        this.viewAlbumCoverMask = viewAlbumCoverMask;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
