/*
 * Holds one PlayerDetailPresenter in a final field set by the constructor.
 */
package com.zalleto.karuta.playback.sdk;

public final class RepositoryHolder {
    public final PlayerDetailPresenter repository;

    public RepositoryHolder(PlayerDetailPresenter playerDetailPresenter) {
        this.repository = playerDetailPresenter;
    }
}
