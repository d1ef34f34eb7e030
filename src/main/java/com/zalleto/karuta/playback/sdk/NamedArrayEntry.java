/*
 * Abstract base holding an int code, a message and an ArrayMap of extras, all set once by the
 * constructor.
 */
package com.zalleto.karuta.playback.sdk;

import androidx.collection.ArrayMap;

public abstract class NamedArrayEntry {
    public final int code;
    public final String message;
    public final ArrayMap extras;

    public NamedArrayEntry(int code, String message, ArrayMap extras) {
        this.code = code;
        this.message = message;
        this.extras = extras;
    }
}
