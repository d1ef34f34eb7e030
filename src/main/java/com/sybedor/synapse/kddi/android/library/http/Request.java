/*
 * Immutable description of one HTTP call. UrlConnectionClient iterates headers, so headers must be
 * non-null; a null body means nothing is sent.
 */
package com.sybedor.synapse.kddi.android.library.http;

import java.util.ArrayList;

public class Request {
    public final String url;
    public final String method;

    public final ArrayList<Header> headers;
    public final TypedJsonString body;

    public Request(String method, String url, ArrayList<Header> headers, TypedJsonString body) {
        super();
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }
}
