/*
 * Wraps a non-null byte array as a body that always carries the JSON UTF-8 MIME type, whatever the
 * bytes contain.
 */
package com.sybedor.synapse.kddi.android.library.http;

import java.util.Arrays;

public class TypedByteArray implements TypedInput, TypedOutput {

    public final String mimeType;

    public final byte[] bytes;

    public TypedByteArray(byte[] bytes) {
        super();
        if (bytes == null) {
            throw new NullPointerException("bytes");
        }

        this.mimeType = "application/json; charset=UTF-8";
        this.bytes = bytes;
    }

    /**
     * Equal only to an instance of the exact same class with identical bytes, so a TypedJsonString
     * never equals a TypedByteArray holding the same content.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            TypedByteArray that = (TypedByteArray) o;
            if (!Arrays.equals(bytes, that.bytes)) {
                return false;
            } else {
                return mimeType.equals(that.mimeType);
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = mimeType.hashCode();
        result = 31 * result + Arrays.hashCode(bytes);
        return result;
    }
}
