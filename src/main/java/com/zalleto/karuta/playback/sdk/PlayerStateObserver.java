package com.zalleto.karuta.playback.sdk;

/**
 * Declares no members, so any class can implement it.
 */
public interface PlayerStateObserver {
}
