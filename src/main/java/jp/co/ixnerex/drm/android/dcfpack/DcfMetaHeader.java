/*
 * Wraps the name-to-value map of extra header lines that DcfInputStream parsed, and lets callers
 * look up the known header names through the Key enum.
 */
package jp.co.ixnerex.drm.android.dcfpack;

import java.util.Map;

/**
 * 拡張 DCF ヘッダ規定の追加ヘッダ
 */
public class DcfMetaHeader {

    public static enum Key {
        Name("Content-Name"),
        Description("Content-Description"),
        Vendor("Content-Vendor"),
        IconUri("Icon-URI"),
        RightsIssuer("Rights-Issuer"),
        PackageId("X-Packaging-Id"),
        LinkUri("X-Link-Uri"),
        BitRate("X-Bitrate"),
        Split("X-Split"),
        ;

        private final String value;

        private Key(String value) {
            this.value = value;
        }

        /** ヘッダ名を返す。DcfMetaHeader#getHeader で使われる。 */
        @Override
        public final String toString() {
            return value;
        }
    }

    private final Map<String, String> headers;

    DcfMetaHeader(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Looks up the exact header name string given by Key.toString, and returns null when the
     * stream had no such header line.
     */
    public String getHeader(Key key) {
        return headers.get(key.toString());
    }

}
