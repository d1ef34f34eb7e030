/*
 * Owns the native SELa session: the constructor gets a handle from native i(), and each query
 * method passes that handle to a native function. One static instance is created by initialize
 * after SelaNativeLoader has loaded the libraries, and getNativeVersion throws
 * NotInitializedException until it exists. The nested NetworkCallback records a Network from
 * ConnectivityManager and lets a thread wait for it with a timeout.
 */
package com.lanretix.android.sela.secure;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

import com.lanretix.android.sela.secure.exception.NotInitializedException;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * SELaライブラリのネイティブ処理を呼び出すクラス
 * <p>
 * このクラスはSELaライブラリ内部で使う
 */
class SelaNativeCore implements NativeBridge {
    public static class NetworkCallback extends ConnectivityManager.NetworkCallback {
        public Network network;
        public final CountDownLatch latch;

        {
            latch = new CountDownLatch(1);
        }

        private NetworkCallback() {
        }

        /**
         * The timeout is in milliseconds; false means no network arrived in time, and getNetwork
         * may still return null.
         */
        public boolean await(long timeout) throws InterruptedException {
            return latch.await(timeout, TimeUnit.MILLISECONDS);
        }

        public Network getNetwork() {
            return network;
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);

            // The latch is released at the first onAvailable; later calls replace network but
            // release nothing further.
            this.network = network;
            latch.countDown();
        }
    }

    /**
     * Created through SELa.initialize, which is synchronized.
     */
    public static SelaNativeCore instance;

    /**
     * SELaライブラリのバージョンを取得する
     *
     * @return SELaライブラリのバージョン
     * @throws NotInitializedException まだ初期化されていない
     */
    public static String getNativeVersion() {
        SelaNativeCore core = instance;
        if (core == null) {
            throw new NotInitializedException("SELa is not initialized");
        }

        return core.g2();
    }

    public static void initialize(Context context) {
        // Repeat calls keep the first core and ignore the new context.
        if (instance != null) {
            return;
        }

        instance = new SelaNativeCore(context);
    }

    public final int getStatusCode() {
        return c(nativeHandle);
    }

    public final int getErrorCount() {
        return d(nativeHandle);
    }

    public final int getRetryCount() {
        return b(nativeHandle);
    }

    public final SELa.Result2 requestToken(int response, String apiCode) {
        return a(nativeHandle, response, apiCode);
    }

    public final long nativeHandle;
    /**
     * A weak reference, so the core does not keep the Context alive; getContext returns null once
     * the Context has been collected.
     */
    public final WeakReference<Context> contextRef;

    private SelaNativeCore(Context context) {
        // Each core gets one native handle at construction, and every later native call uses it.
        nativeHandle = i();
        contextRef = new WeakReference<>(context);
    }

    private Context getContext() {
        return contextRef.get();
    }

    private native SELa.Result2 a(
            long nativeHandle,
            int response,
            String apiCode
    );

    private native int b(long nativeHandle);

    private native int c(long nativeHandle);

    private native int d(long nativeHandle);

    private native String g2();

    private native long i();
}
