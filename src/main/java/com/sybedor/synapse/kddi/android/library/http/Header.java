package com.sybedor.synapse.kddi.android.library.http;

public class Header {
    public final String mName;
    public final String mValue;

    public Header(String name, String value) {
        this.mName = name;
        this.mValue = value;
    }

    /**
     * Two headers match when both name and value match, with nulls compared too. hashCode uses the
     * same two fields, so equal headers hash alike.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            Header header = (Header) o;
            if (mName != null ? !mName.equals(header.mName) : header.mName != null) {
                return false;
            } else {
                return mValue != null ? mValue.equals(header.mValue) : header.mValue == null;
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "Header{mName='" + mName + "', mValue='" + mValue + '\'' + '}';
    }
}
