/*
 * Immutable name and value pair used for both request and response HTTP headers, compared by value
 * through null-safe equals and hashCode.
 */
package com.sybedor.synapse.kddi.android.library.http;

public class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            Header header = (Header) o;
            if (name != null ? !name.equals(header.name) : header.name != null) {
                return false;
            } else {
                return value != null ? value.equals(header.value) : header.value == null;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Null parts hash as 0 and are combined as 31*name+value, so a header with both parts null
        // hashes to 0, consistent with equals.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "Header{name='" + name + "', value='" + value + '\'' + '}';
    }
}
