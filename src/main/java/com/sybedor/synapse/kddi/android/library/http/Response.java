/*
 * Holds the status code, flattened headers and unread body of one HTTP reply; UrlConnectionTask
 * builds one with status -101 to signal failure.
 */
package com.sybedor.synapse.kddi.android.library.http;

import java.util.List;

public class Response {
    public final int statusCode;
    public final List<Header> headers;

    public final TypedInput body;

    public Response(int statusCode, List<Header> headers, TypedInput body) {
        super();
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }
}
