package com.zalleto.karuta.playback.sdk;

/**
 * Common abstract parent of player detail events; it declares no members itself.
 */
public abstract class PlayerDetailEvent {
}
