/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.zalleto.karuta.playback.sdk;

public abstract class BaseRepository {
}
