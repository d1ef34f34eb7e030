/*
 * TypedByteArray subclass for JSON request bodies, inheriting its MIME type and null check.
 */
package com.sybedor.synapse.kddi.android.library.http;

public class TypedJsonString extends TypedByteArray {
    public TypedJsonString(final byte[] bytes) {
        super(bytes);
    }
}
