package com.ixmefen.android;

/**
 * Told of every connectivity change the services see.
 */
interface ConnectivityListener {
    void onConnectivityChanged(boolean isConnected);
}
