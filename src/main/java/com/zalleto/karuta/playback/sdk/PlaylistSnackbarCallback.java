/*
 * Snackbar callback tied to PlayerDetailActivity. When the snackbar is dismissed, it logs the
 * event through the view model's logger and sets the playlist state to the shared result instance.
 */
package com.zalleto.karuta.playback.sdk;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity;
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel;

public final class PlaylistSnackbarCallback extends Snackbar.Callback {
    public final PlayerDetailActivity activity;

    public PlaylistSnackbarCallback(PlayerDetailActivity playerDetailActivity) {
        this.activity = playerDetailActivity;
    }

    /**
     * However the snackbar leaves, the dismissal is logged and the playlist state reset.
     */
    @Override
    public final void onDismissed(Snackbar bar, int event) {
        onPlaylistNoAuthToastDismissed();
    }

    public final void onPlaylistNoAuthToastDismissed() {
        // The view model is fetched at dismissal time, not when the callback is constructed.
        PlayerDetailViewModel viewModel = this.activity.getViewModel();
        viewModel.getLogger().debug("PlayerDetailViewModel", "onPlaylistNoAuthToastDismissed");
        // Observers of the playlist state receive the same shared object on every dismissal.
        viewModel.getPlaylistState().setValue(ResultInstanceHolder.instance);
    }
}
