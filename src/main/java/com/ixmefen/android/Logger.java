package com.ixmefen.android;

/**
 * Default logger which does nothing.  This can be replaced with a subclass
 * to capture logging information and take any action based upon it.
 */
public class Logger {
    
    /**
     * Returning true makes callers build messages. Subclasses override the no-op methods below to
     * receive them.
     */
    public boolean isEnabled() {
        // This can be overridden to allow log processing to be skipped
        // when not enabled
        return true;
    }
    
    public void logDebug(String message) {
    }
    
    public void logInfo(String message) {
    }

    public void logSkippedCall(String message) {
    }

    public void logWarning(String message) {
    }

    public void logException(Exception exn) {
    }
    
    public void logThrowable(Throwable exn) {
    }
    
    public void logError(String message) {
    }

    public void logConfigUrl(String url) {
    }

    public void logEventData(String data) {
    }

    public void logEventQueued() {
    }

    public void logEventDropped() {
    }

    public void logQueueFull() {
    }
}
