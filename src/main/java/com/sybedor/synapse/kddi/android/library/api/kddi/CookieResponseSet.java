/*
 * Holds a cookie uuid and its expiry in epoch milliseconds, 0 when unknown.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi;

public class CookieResponseSet {

    public String uuid;
    public long expiresAt;

}
