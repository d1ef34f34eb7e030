/*
 * Listener for a download's lifecycle: start, progress as downloaded of total, finish, error and
 * cancel.
 */
package com.zalleto.karuta.playback.sdk;

public abstract class DownloadCallback {
    public abstract void onCancel();
    public abstract void onError(Throwable throwable);
    public abstract void onFinish();
    public abstract void onProgress(long downloaded, long total);
    public abstract void onStart();
}
