package com.zalleto.karuta.playback.sdk;

/**
 * Declares no fields or methods of its own.
 */
public final class ReleaseGuard {
}
