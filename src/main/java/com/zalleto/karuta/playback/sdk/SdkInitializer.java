/*
 * Abstract SDK integration hook: initialize takes a context and an enabled flag, setters supply
 * config, extras and user id.
 */
package com.zalleto.karuta.playback.sdk;

import android.content.Context;

import androidx.collection.ArrayMap;

public abstract class SdkInitializer {
    public abstract void initialize(Context context, boolean enabled);

    public abstract void setConfig(NamedArrayEntry config);
    public abstract void setExtras(ArrayMap<String, String> extras);

    public abstract void setUserId(String userId);

    public abstract int getPriority();
}
