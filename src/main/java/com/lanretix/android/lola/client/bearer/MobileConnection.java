/*
 * Requests a cellular network with internet capability and reports once, through PrepareCallback,
 * whether one became available. connect only works when this object is a MobileConnectionLollipop.
 * It installs a one-shot wrapper callback on that subclass, starts a 2-second timeout and then
 * asks ConnectivityManager for the network. The subclass calls the wrapper from either its network
 * callback or the timer.
 */
package com.lanretix.android.lola.client.bearer;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.util.Timer;

public abstract class MobileConnection {
    public ConnectivityManager connectivityManager;
    public PrepareCallback pendingRequest;

    public interface PrepareCallback {
        void finish(boolean connected);
    }

    public abstract void disconnect();

    public abstract Network getNetwork();

    public final void connect(PrepareCallback request) {
        this.pendingRequest = request;
        final MobileConnectionLollipop mobileConnectionLollipop = (MobileConnectionLollipop) this;
        // The wrapper passes the result to pendingRequest and then clears it, so pendingRequest is
        // null again after the first report.
        mobileConnectionLollipop.callback = new PrepareCallback() {
            @Override
            public final void finish(boolean connected) {
                MobileConnection mobileConnection = MobileConnection.this;
                PrepareCallback pending = mobileConnection.pendingRequest;
                if (pending != null) {
                    pending.finish(connected);
                }
                mobileConnection.pendingRequest = null;
            }
        };
        NetworkRequest networkRequest = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
        // give up if no mobile network becomes available within 2 seconds
        mobileConnectionLollipop.timeoutTimer = new Timer();
        mobileConnectionLollipop.timeoutTimer.schedule(mobileConnectionLollipop.new TimerRunnable(), 2000L);
        try {
            // Because the timer is already running, a SecurityException swallowed here still ends
            // in finish(false) after 2 seconds.
            mobileConnectionLollipop.connectivityManager.requestNetwork(networkRequest, mobileConnectionLollipop.networkCallback);
        } catch (SecurityException e) {
            e.getMessage();
        }
    }
}
