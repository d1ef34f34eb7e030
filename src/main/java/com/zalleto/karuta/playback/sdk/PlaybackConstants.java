/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalleto.karuta.playback.sdk;

public final class PlaybackConstants {
}
