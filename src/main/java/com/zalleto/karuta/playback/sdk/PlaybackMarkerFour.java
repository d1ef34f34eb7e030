package com.zalleto.karuta.playback.sdk;

/**
 * Interface with no members; it adds only a type to implementers.
 */
public interface PlaybackMarkerFour {
}
