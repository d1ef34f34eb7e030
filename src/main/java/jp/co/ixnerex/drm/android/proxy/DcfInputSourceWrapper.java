/*
 * Forwards opening, header reads and entity reads to the wrapped DcfInputSource. isProtected is
 * answered from the flag given at construction rather than by asking the source.
 */
package jp.co.ixnerex.drm.android.proxy;

import java.io.FileNotFoundException;

import jp.co.ixnerex.drm.android.dcfpack.DcfRawHeader;

import org.apache.http.HttpEntity;

/**
 * Reads through another source, with the protection state that source had when wrapped.
 */
class DcfInputSourceWrapper implements DcfInputSource {

    private final DcfInputSource source;
    private final boolean isProtected;

    DcfInputSourceWrapper(DcfInputSource source, boolean isProtected) {
        this.source = source;
        this.isProtected = isProtected;
    }

    @Override
    public void open() throws FileNotFoundException {
        source.open();
    }

    @Override
    public DcfRawHeader getRawHeader() {
        return source.getRawHeader();
    }

    @Override
    public boolean isProtected() {
        // The only method here not forwarded to the wrapped source.
        return isProtected;
    }

    @Override
    public HttpEntity openEntity(byte[] ivBlob, long entitySize, Long entityFrom) {
        // The offset and IV blob pass through unchanged; a null entityFrom is passed on as null.
        return source.openEntity(ivBlob, entitySize, entityFrom);
    }
}
