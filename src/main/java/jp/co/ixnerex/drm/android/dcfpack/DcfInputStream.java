/*
 * Parses the fixed header of an extended DCF stream while it is being constructed, then exposes
 * the header fields through getters. The fields come in this order: a version byte, two one-byte
 * lengths, the content type and URI strings, two variable-length numbers, a block of extra header
 * lines and a 16-byte IV. Every read goes through readByte or readBytes, and both add to
 * bytesRead, so once the constructor returns, bytesRead equals the header size that DcfRawHeader
 * records. The helpers pass checked exceptions on through sneakyThrow instead of declaring them,
 * so the constructor can fail with IOException or DcfException without a throws clause.
 */
package jp.co.ixnerex.drm.android.dcfpack;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import jp.co.ixnerex.drm.android.proxy.io.InputBrook;
import jp.co.ixnerex.drm.android.pub.exceptions.DcfException;

import org.apache.http.Header;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.LineParser;
import org.apache.http.util.CharArrayBuffer;

/**
 * 拡張DCF形式の読み込み用クラス
 */
public class DcfInputStream extends FilterInputStream {

    /**
     * When true, fixed-size reads use InputBrook.readFully and any short result counts as end of
     * stream. When false, one in.read call must return the whole length.
     */
    private final boolean useInputBrook;
    private int bytesRead = 0;
    private String contentType;
    private String contentUri;
    private long contentLength;
    private Map<String, String> headers;
    private byte[] iv;

    private DcfInputStream(InputStream in) {
        this(in, false);
    }

    public DcfInputStream(InputStream in, boolean useInputBrook) {
        super(in);
        this.useInputBrook = useInputBrook;

        try {
            try {
                // 1. Version
                if (readByte() != 0x01)
                    throw new DcfException("Invalid version.");

                // 2. Content-Typeの長さ(Cにする)
                int contentTypeLen = readByte();
                // 3. Content-URIの長さ(Dにする)
                int contentUriLen = readByte();

                // 4. Content-Type
                contentType = readString(contentTypeLen);

                // 5. Content-URI
                contentUri = readString(contentUriLen);

                // 6. 追加ヘッダの長さ(Eにする)
                long headerLen = readLength();
                // The extra-header length is cast to int for readString below, so values above
                // Integer.MAX_VALUE are rejected here first.
                if (headerLen > Integer.MAX_VALUE) {
                    throw new DcfException("Headers length is too long.");
                }

                // 7. ペイロードの長さ(Lにする)
                contentLength = readLength();
                if (contentLength <= 0)
                    throw new DcfException("Content length shall be positive.");

                // 8. 追加ヘッダ(Eバイト)
                headers = parseHeaders(readString((int)headerLen));

                // 9. IV値 (16バイト)
                iv = readBytes(16);
            }
            catch (RuntimeException e) {
                // Runtime exceptions raised while parsing, such as one for a header line the
                // parser rejects, are reported as DcfException.
                throw new DcfException(e);
            }
        }
        catch (Throwable e) {
            // The outer catch passes every throwable on unchanged, and sneakyThrow lets checked
            // ones leave the constructor undeclared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Splits the text into lines (BufferedReader accepts \n, \r or \r\n) and parses each one as a
     * Name: value header with HttpCore's BasicLineParser. Empty text gives an empty map, and a
     * repeated name keeps its last value. The buffer is cleared and reused for every line.
     */
    private static Map<String, String> parseHeaders(String headerText) {
        Map<String, String> headers = new HashMap<>();
        BufferedReader reader = new BufferedReader(new StringReader(headerText));
        LineParser parser = new BasicLineParser();
        CharArrayBuffer charArrayBuffer = new CharArrayBuffer(1024);

        String line;

        try {
            while ((line = reader.readLine()) != null) {
                charArrayBuffer.clear();
                charArrayBuffer.append(line);
                Header header = parser.parseHeader(charArrayBuffer);
                headers.put(header.getName(), header.getValue());
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }

        return headers;
    }

    public static DcfInputStream open(File file) throws FileNotFoundException {
        return open(new FileInputStream(file));
    }

    // Reads the header only; the file is closed before returning.
    static DcfInputStream open(FileInputStream in) {
        try {
            return new DcfInputStream(new BufferedInputStream(in));
        }
        finally {
            try {
                // Closed in finally, so the file is released whether parsing succeeds or throws.
                // The returned object's getters still work because the header values already sit
                // in its fields.
                in.close();
            }
            catch (Throwable e) {}
        }
    }

    /**
     * With InputBrook, any short count becomes -1, so it is not added to bytesRead and the length
     * check fails: asking for 16 bytes and getting 10 throws Unexpected EOF. Without InputBrook,
     * one read that returns fewer than len bytes also throws, after the partial count has been
     * added.
     */
    private byte[] readBytes(int len) {
        try {
            assert len >= 0;
            byte[] bytes = new byte[len];

            int readLen = useInputBrook
                    ? InputBrook.readFully(in, bytes)
                    : in.read(bytes);
            if (useInputBrook && readLen < bytes.length)
                readLen = -1;

            if (readLen != -1)
                bytesRead += readLen;
            if (readLen < len) {
                throw new DcfException("Unexpected EOF.");
            }

            return bytes;
        }
        catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private String readString(int len) {
        String str;
        try {
            byte[] bytes = readBytes(len);
            // Every text field is decoded as UTF-8, so each length counts bytes, not characters.
            str = new String(bytes, "UTF-8");
        }
        catch (Throwable e) {
            throw sneakyThrow(e);
        }
        return str;
    }

    /**
     * Returns a value from 0 to 255. End of stream becomes DcfException, so callers never see -1.
     */
    private int readByte() {
        int b = 0;
        try {
            b = in.read();
            if (b == -1) {
                throw new DcfException("Unexpected EOF.");
            }
            ++bytesRead;
        }
        catch (Throwable e) {
            throw sneakyThrow(e);
        }

        return b;
    }

    /**
     * Reads a big-endian base-128 number: each byte with the top bit set adds its low seven bits
     * and continues, and the first byte below 0x80 ends it. For the bytes 0x81 0x05, len becomes
     * 1, then 1 × 128 + 5 = 133. A single byte 0x7F gives 127.
     */
    private long readLength() {
        long len = 0;
        int b;
        while ((b = readByte()) >= 0x80) {
            len = (len << 7) + (b - 0x80);
        }
        len = (len << 7) + b;
        return len;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentUri() {
        return contentUri;
    }

    public long getContentLength() {
        return contentLength;
    }

    /**
     * After construction this is the total header size, that is, the offset where the payload
     * begins.
     */
    public int getBytesRead() {
        return bytesRead;
    }

    public DcfMetaHeader getMetaHeader() {
        return new DcfMetaHeader(headers);
    }

    public byte[] getIv() {
        return iv;
    }

    /** Passes on any exception, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
