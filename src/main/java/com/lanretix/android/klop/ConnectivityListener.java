package com.lanretix.android.klop;

/** Result of setting up the network route to a server (Connectivity.RESULT_*). */
interface ConnectivityListener {
    int onConnectivityChanged(int result);
}
