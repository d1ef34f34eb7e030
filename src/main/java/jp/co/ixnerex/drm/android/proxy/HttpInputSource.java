/*
 * Gives DcfSourceBase its raw bytes over HTTP. Each call makes a new connection and asks for bytes
 * from the offset with an open-ended Range header. It returns the response body positioned at that
 * offset.
 */
package jp.co.ixnerex.drm.android.proxy;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;

/**
 * A DCF file on an HTTP server, read with range requests from the offset a reader needs.
 */
class HttpInputSource extends DcfSourceBase {

    private final Context context;
    private final URI uri;
    private final String userAgent;

    HttpInputSource(Context context, URI uri, String userAgent) {
        this.context = context;
        this.uri = uri;
        this.userAgent = userAgent;
    }

    @Override
    protected InputStream openStream(long offset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        // Offset 0 sends no Range, so the header read in open gets the whole file.
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        int code = connection.getResponseCode();
        // 404 becomes a FileNotFoundException, which open passes on unchanged; any code other than
        // 200 and 206 becomes a plain IOException.
        if (code == HttpURLConnection.HTTP_NOT_FOUND) {
            connection.disconnect();
            throw new FileNotFoundException(uri.toString());
        }
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + uri);
        }
        InputStream in = connection.getInputStream();
        // A server that ignores the range sends the whole file from byte 0.
        if (offset > 0 && code == HttpURLConnection.HTTP_OK) {
            // For offset 1000 and a 200 answer, the first 1000 bytes are dropped, reading single
            // bytes when skip returns 0 and failing if the body ends first.
            long skip = offset;
            while (skip > 0) {
                long skipped = in.skip(skip);
                if (skipped <= 0) {
                    if (in.read() == -1) {
                        in.close();
                        throw new IOException("Content of " + uri + " ends before offset " + offset);
                    }
                    skipped = 1;
                }
                skip -= skipped;
            }
        }
        return in;
    }
}
