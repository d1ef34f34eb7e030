/*
 * Marker interface for response bodies, implemented by TypedByteArray and TypedInputStream.
 */
package com.sybedor.synapse.kddi.android.library.http;

public interface TypedInput {
}
