/*
 * TimerTask whose every run asks the detail view model to refresh its playlist; when scheduled on
 * a java.util.Timer, it runs on that timer's thread.
 */
package com.zalleto.karuta.playback.sdk;

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel;

import java.util.TimerTask;

public final class PlayerDetailUpdateTask extends TimerTask {
    public final PlayerDetailViewModel viewModel;

    public PlayerDetailUpdateTask(PlayerDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        this.viewModel.refreshPlaylist();
    }
}
