/*
 * Coroutine exception handler that logs each uncaught throwable at debug level under the tag
 * Downloader, and does nothing more.
 */
package com.normetor.player.download.domain.listener;

import android.util.Log;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class DownloadErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Coroutines look up handlers by CoroutineExceptionHandler.Key, so that key must be passed
     * here for this element to be used.
     */
    public DownloadErrorHandler(CoroutineContext.Key key) {
        super(key);
    }
    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        Log.d("Downloader", "Tracker error: " + throwable);
    }
}
