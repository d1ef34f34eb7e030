/*
 * TypedByteArray subclass exposing only a protected no-argument constructor.
 */
package com.sybedor.synapse.kddi.android.library.http;

public class TypedString extends TypedByteArray {
    protected TypedString() {
        super(null);
    }
}
