/*
 * A Runnable that SelaRequestHandler posts to its handler thread; when it runs, its mode chooses
 * which deliver method of the owner receives the callback.
 */
package com.lanretix.android.sela.secure;

/**
 * <p>
 * このクラスはSELaライブラリ内部で使う
 */
public final class DispatchTask implements Runnable {
    static final int STATUS = 0;
    static final int ERRORCOUNT = 1;
    static final int RETRYCOUNT = 2;

    public final int mode;
    public final SelaRequestHandler owner;
    public final SELa.ResultCallback callback;

    public DispatchTask(SelaRequestHandler owner, SELa.ResultCallback callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case STATUS:
                owner.deliverStatus(callback);
                return;
            case ERRORCOUNT:
                owner.deliverErrorCount(callback);
                return;
            // Any mode other than STATUS or ERRORCOUNT lands here, so mode 7 would also deliver
            // the retry count.
            default:
                owner.deliverRetryCount(callback);
                return;
        }
    }
}
