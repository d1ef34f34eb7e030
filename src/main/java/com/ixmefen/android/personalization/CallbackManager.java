/*
 * Keeps callbacks keyed by identification type, value and method, plus a default callback. Each
 * read synchronizes on the manager.
 */
package com.ixmefen.android.personalization;

import java.util.HashMap;

public class CallbackManager {
    private final HashMap<CallbackKey,AbstractPersonalizationCallback> callbacks = new HashMap<CallbackKey, AbstractPersonalizationCallback>();
    private AbstractPersonalizationCallback defaultCallback;

    public synchronized AbstractPersonalizationCallback getDefaultCallback() {
        return defaultCallback;
    }

    public synchronized AbstractPersonalizationCallback findCallback(ContentAction action) {
        // A new key per lookup matches any action with equal type, value and method, and the
        // result is null when none is registered.
        CallbackKey callbackKey = new CallbackKey(action);
        return callbacks.get (callbackKey);
    }
}
