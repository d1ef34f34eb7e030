/*
 * Wraps the parsed API body, or null when parsing gave nothing, as a Volley error for the
 * request's error listener.
 */
package com.lanretix.pass.launcher.http.json;

import com.android.volley.VolleyError;

/**
 * JSON API に対応するGson用の VolleyError
 */
public class GsonAPIError extends VolleyError {

    private GsonAPIResponse response;

    public GsonAPIError(GsonAPIResponse response) {
        this.response = response;
    }

    public GsonAPIResponse getResponse() {
        return response;
    }
}
