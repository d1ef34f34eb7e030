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
     * Both overrides end in the same logging and playlist state reset, whatever event code
     * arrives.
     */
    @Override
    public final void a(BaseTransientBottomBar bar, int i) {
        c();
    }

    @Override
    public final void c() {
        PlayerDetailViewModel viewModel = (PlayerDetailViewModel) this.activity.viewModelLazy.getValue();
        ((AsyncLogger) viewModel.logger).debug("PlayerDetailViewModel", "onPlaylistNoAuthToastDismissed");
        // Clears the playlist state by setting the shared ResultInstanceHolder instance.
        viewModel._playlistState.setValue(ResultInstanceHolder.instance);
    }
}
