/*
 * Performs one blocking HTTP exchange through HttpURLConnection, wrapped for Firebase Performance
 * monitoring, and returns the status, headers and the still-open body stream. The Request fields
 * set the method, the headers and an optional fixed-length body. The caller, UrlConnectionTask,
 * must read and close the returned stream.
 */
package com.sybedor.synapse.kddi.android.library.http;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UrlConnectionClient implements Client {
    public static Response execute(Request request) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(request.url).openConnection());
        // Connecting may take up to 15000 ms and each read up to 20000 ms; past that an
        // IOException is thrown.
        final int timeout = 15000;
        final int readTimeout = 20000;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(readTimeout);
        final String requestMethodString = request.method;
        connection.setRequestMethod(requestMethodString);
        connection.setDoInput(true);

        // Connection
        if ("POST".equals(requestMethodString)) {
            // POST requests ask the server to close the connection after the reply instead of
            // keeping it alive.
            connection.addRequestProperty("Connection", "close");
        }

        for (final Header header : request.headers) {
            connection.addRequestProperty(header.name, header.value);
        }

        if (request.body != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", request.body.mimeType);
            long length = request.body.bytes.length;
            // The body length is known from the array, so the body is streamed in fixed-length
            // mode with a matching header; a 42-byte body sends Content-Length: 42.
            if (length != -1) {
                connection.setFixedLengthStreamingMode((int) length);
                connection.addRequestProperty("Content-Length", String.valueOf(length));
            } else {
                connection.setChunkedStreamingMode(4096);
            }
            final OutputStream os = connection.getOutputStream();
            try {
                os.write(request.body.bytes);
                os.close();
            } catch (IOException e) {
                // A failed write disconnects before rethrowing, so the half-sent connection is not
                // left open.
                connection.disconnect();
                throw e;
            }
        }

        // getResponseCode sends the request if it has not been sent yet, and blocks until the
        // status line arrives.
        int statusCode = connection.getResponseCode();
        String reason = connection.getResponseMessage();

        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            String name = field.getKey();
            // Each value of a multi-valued field becomes its own Header, so two Set-Cookie values
            // give two entries.
            for (String value : field.getValue()) {
                headers.add(new Header(name, value));
            }
        }

        String mimeType = connection.getContentType();
        int length = connection.getContentLength();
        InputStream stream;
        // Status 400 and above reads the error stream, because getInputStream throws for those
        // codes; the error stream may be null.
        if (statusCode >= 400) {
            stream = connection.getErrorStream();
        } else {
            stream = connection.getInputStream();
        }
        TypedInput responseBody = new TypedInputStream(stream);

        String url = connection.getURL().toString();

        return new Response(statusCode, headers, responseBody);
    }

    public static class TypedInputStream implements TypedInput {
        public final InputStream stream;

        public TypedInputStream(InputStream stream) {
            this.stream = stream;
        }
    }
}
