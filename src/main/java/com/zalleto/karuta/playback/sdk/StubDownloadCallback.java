/*
 * Concrete DownloadCallback covering all five hooks; only onProgress computes a value, a
 * whole-number percentage of the download.
 */
package com.zalleto.karuta.playback.sdk;

public final class StubDownloadCallback extends DownloadCallback {
    @Override // com.zalleto.karuta.playback.sdk.DownloadCallback
    public final void onStart() {
        throw null;
    }

    @Override // com.zalleto.karuta.playback.sdk.DownloadCallback
    public final void onProgress(long downloaded, long total) {
        // Integer math: 250 of 1000 gives 25, and 333 of 1000 truncates to 33; a total of 0 throws
        // ArithmeticException.
        long percent = downloaded * 100L / total;
        throw null;
    }

    @Override // com.zalleto.karuta.playback.sdk.DownloadCallback
    public final void onError(Throwable throwable) {
        throw null;
    }

    @Override // com.zalleto.karuta.playback.sdk.DownloadCallback
    public final void onFinish() {
        throw null;
    }

    @Override // com.zalleto.karuta.playback.sdk.DownloadCallback
    public final void onCancel() {
        throw null;
    }
}
