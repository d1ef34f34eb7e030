/*
 * Marker interface with no methods, implemented by UrlConnectionClient.
 */
package com.sybedor.synapse.kddi.android.library.http;

public interface Client {
}
