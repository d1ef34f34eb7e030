/*
 * Tracks one cellular network request: the one-shot result callback set by connect, the Network
 * granted by the system and the 2-second timeout timer. Whichever comes first, onAvailable or the
 * timer, cancels the timer and reports through notifyCallback. Because notifyCallback clears the
 * callback under this object's lock, the later one finds null and the caller hears only one
 * result.
 */
package com.lanretix.android.lola.client.bearer;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.RequiresApi;

import java.util.Timer;
import java.util.TimerTask;

@RequiresApi(21)
class MobileConnectionLollipop extends MobileConnection {
    public PrepareCallback callback;
    public Network network;
    public Timer timeoutTimer;
    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public final void onAvailable(Network network) {
            MobileConnectionLollipop.this.network = network;
            MobileConnectionLollipop.cancelTimeout(MobileConnectionLollipop.this);
            // The caller's finish(true) runs on a new thread rather than on the thread delivering
            // onAvailable; the request stays registered until disconnect is called.
            new Thread() {
                @Override
                public final void run() {
                    MobileConnectionLollipop.notifyCallback(MobileConnectionLollipop.this, true);
                }
            }.start();
        }
    };

    public class TimerRunnable extends TimerTask {
        TimerRunnable() {
        }

        @Override
        public final void run() {
            // Runs on the Timer's thread 2000 ms after connect: it clears the timer, unregisters
            // the network request and reports false.
            MobileConnectionLollipop.cancelTimeout(MobileConnectionLollipop.this);
            MobileConnectionLollipop.this.disconnect();
            MobileConnectionLollipop.notifyCallback(MobileConnectionLollipop.this, false);
        }
    }

    public MobileConnectionLollipop(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * Reads and clears callback under this object's lock, so when onAvailable and the timeout
     * race, only the first caller delivers its result.
     */
    public static void notifyCallback(MobileConnectionLollipop mobileConnectionLollipop, boolean connected) {
        synchronized (mobileConnectionLollipop) {
            try {
                PrepareCallback prepareCallback = mobileConnectionLollipop.callback;
                if (prepareCallback != null) {
                    prepareCallback.finish(connected);
                }
                mobileConnectionLollipop.callback = null;
            } catch (NullPointerException e) {
                e.getMessage();
            }
        }
    }

    public static void cancelTimeout(MobileConnectionLollipop mobileConnectionLollipop) {
        synchronized (mobileConnectionLollipop) {
            try {
                if (mobileConnectionLollipop.timeoutTimer != null) {
                    mobileConnectionLollipop.timeoutTimer.cancel();
                }
                mobileConnectionLollipop.timeoutTimer = null;
            } catch (NullPointerException e) {
                e.getMessage();
            }
        }
    }

    @Override
    public final Network getNetwork() {
        return this.network;
    }

    @Override
    public final synchronized void disconnect() {
        try {
            if (this.connectivityManager != null) {
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            }
            this.connectivityManager = null;
        } catch (NullPointerException e) {
            e.getMessage();
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }
}
