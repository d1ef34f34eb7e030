/*
 * Batch step that writes the list's first item to Android Log when it is a LoggerInfo and enabled
 * is true. It picks the Log method from the level's ordinal and returns the same list either way.
 */
package com.zalleto.karuta.playback.sdk;

import android.util.Log;

import java.util.List;

import kotlin.coroutines.Continuation;

public final class LogInterceptor extends BatchProcessor {
    /**
     * Starts false, so nothing is logged until it is set.
     */
    public boolean enabled = false;

    @Override // com.zalleto.karuta.playback.sdk.BatchProcessor
    public final Object process(List list, Continuation continuation) {
        // Only the first element is inspected; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        Object first = list.get(0);
        LoggerInfo loggerInfo = first instanceof LoggerInfo ? (LoggerInfo) first : null;
        if (loggerInfo != null && this.enabled) {
            int ordinal = loggerInfo.level.ordinal();
            String tag = loggerInfo.tag;
            // Ordinals 0 and 2 both log at info, 1 at debug, 3 at warn and 4 at error; a higher
            // ordinal logs nothing. For example, ordinal 1 with a null message logs an empty
            // string at debug.
            if (ordinal == 0) {
                String message = loggerInfo.message;
                if (message == null) {
                    message = "";
                }
                Log.i(tag, message);
            } else if (ordinal == 1) {
                String message = loggerInfo.message;
                if (message == null) {
                    message = "";
                }
                Log.d(tag, message);
            } else if (ordinal == 2) {
                String message = loggerInfo.message;
                if (message == null) {
                    message = "";
                }
                Log.i(tag, message);
            } else if (ordinal == 3) {
                String message = loggerInfo.message;
                if (message == null) {
                    message = "";
                }
                Log.w(tag, message);
            } else if (ordinal == 4) {
                // Only this branch passes the throwable, and it passes the message without
                // replacing null.
                Log.e(tag, loggerInfo.message, loggerInfo.throwable);
            }
        }
        return list;
    }
}
