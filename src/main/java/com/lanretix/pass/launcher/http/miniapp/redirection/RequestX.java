/*
 * Base for requests whose result comes from the status code and headers alone. Subclasses
 * implement parseResponse, and the parsed value goes to the single ResponseListener given at
 * construction.
 */
package com.lanretix.pass.launcher.http.miniapp.redirection;

import com.android.volley.VolleyError;
import com.android.volley.g;
import com.android.volley.i;
import com.android.volley.toolbox.d;
import com.lanretix.pass.launcher.http.SmpsRequest;

import java.util.Collections;
import java.util.Map;

public abstract class RequestX<T> extends SmpsRequest<T> {
    private final ResponseListener<T> mListener;

    public RequestX(int method, String url, ResponseListener<T> responseListener, i.a errorListener) {
        super(method, url, errorListener);
        this.mListener = responseListener;
    }

    @Override
    public void deliverResponse(T response) {
        this.mListener.onResponse(response);
    }

    @Override
    public i<T> onParseNetworkResponse(g networkResponse) {
        // A null map is replaced by an empty one, so parseResponse can call get without a null
        // check. A VolleyError thrown while parsing becomes the error result as is, and any other
        // Throwable is wrapped in one, so nothing thrown in the try escapes.
        Map<String, String> map = networkResponse.c;
        if (map == null) {
            map = Collections.emptyMap();
        }
        try {
            return new i<>(parseResponse(networkResponse.a, map), d.a(networkResponse));
        } catch (VolleyError e) {
            return new i<>(e);
        } catch (Throwable th) {
            VolleyError volleyError = new VolleyError(th);
            return new i<>(volleyError);
        }
    }

    public abstract T parseResponse(int statusCode, Map<String, String> headers) throws VolleyError;

    public interface ResponseListener<T> {
        void onResponse(T response);
    }
}
