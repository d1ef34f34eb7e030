/*
 * Describes a DCF content source for the proxy: opening it, its parsed header, whether it is
 * protected, and HTTP entities over its content.
 */
package jp.co.ixnerex.drm.android.proxy;

import java.io.FileNotFoundException;

import jp.co.ixnerex.drm.android.dcfpack.DcfRawHeader;

import org.apache.http.HttpEntity;

public interface DcfInputSource {

    void open() throws FileNotFoundException;

    DcfRawHeader getRawHeader();

    boolean isProtected();

    /**
     * entityFrom is boxed, so callers may pass null.
     */
    HttpEntity openEntity(byte[] ivBlob, long entitySize, Long entityFrom);

}
