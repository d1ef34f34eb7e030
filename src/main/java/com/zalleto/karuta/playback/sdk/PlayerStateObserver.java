package com.zalleto.karuta.playback.sdk;

/**
 * The SDK's log sink (AsyncLogger): entries of each level by tag.
 */
public interface PlayerStateObserver {
    void debug(String tag, String message);

    void info(String tag, String message);

    void error(String tag, String message);
}
