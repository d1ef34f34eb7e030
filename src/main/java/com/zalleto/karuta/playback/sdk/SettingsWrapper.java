/*
 * Holds one SessionPlaybackController in a final field set by the constructor.
 */
package com.zalleto.karuta.playback.sdk;

public final class SettingsWrapper {
    public final SessionPlaybackController settings;

    public SettingsWrapper(SessionPlaybackController sessionPlaybackController) {
        this.settings = sessionPlaybackController;
    }
}
