package com.ixmefen.android.personalization;

/**
 * Receives the content actions the server sends back with a configuration. The event queue calls
 * it on the UI thread.
 */
public abstract class AbstractPersonalizationCallback {

    public abstract void onContentAction(ContentAction action);
}
