/*
 * Marker interface with no methods, implemented by TypedByteArray.
 */
package com.sybedor.synapse.kddi.android.library.http;

public interface TypedOutput {
}
