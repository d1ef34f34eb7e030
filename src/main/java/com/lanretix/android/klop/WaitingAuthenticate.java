/*
 * Holds the details of a client's authentication request (package, agreement, library version, POI
 * categories, ID token and listener) until the server answers.
 */
package com.lanretix.android.klop;

/** A client authentication request waiting for the server's answer, with whom to answer. */
class WaitingAuthenticate {
    final String mPackageName;
    final int mAgreement;
    final String mLibVersion;
    final int mPoiCategory;
    final ClientAuthenticationListener mAuthListener;
    final String mAuidToken;

    /**
     * Unlike authenticateApp, this constructor takes the listener before the token.
     */
    WaitingAuthenticate(String packageName, int agreement, String libVersion, int poiCategory,
                        ClientAuthenticationListener listener, String auidToken) {
        mPackageName = packageName;
        mAgreement = agreement;
        mLibVersion = libVersion;
        mPoiCategory = poiCategory;
        mAuthListener = listener;
        mAuidToken = auidToken;
    }
}
