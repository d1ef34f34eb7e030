/*
 * Takes a snapshot of the header fields of a DcfInputStream whose constructor has finished, so the
 * header values stay available in one object.
 */
package jp.co.ixnerex.drm.android.dcfpack;

/**
 * DCF形式のヘッダ
 */
public class DcfRawHeader {

    public final int headerSize;
    public final long contentLength;
    public final String contentType;    // 例: video/mp4
    public final String contentUri;     // 例: cid:xxxxxxxxx
    public final DcfMetaHeader metaHeader;
    public final byte[] iv;

    public DcfRawHeader(DcfInputStream in) {
        // The number of bytes consumed while parsing, which is where the payload starts.
        headerSize = in.getBytesRead();
        contentLength = in.getContentLength();
        contentType = in.getContentType();
        contentUri = in.getContentUri();
        metaHeader = in.getMetaHeader();
        iv = in.getIv();
    }

}
