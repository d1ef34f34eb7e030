package com.lanretix.pass.launcher.http.xml;

import com.android.volley.VolleyError;

/**
 * Carries no message, cause or network response of its own; the API response that failed, when
 * there is one.
 */
public class SimpleAPIError extends VolleyError {
    public SimpleAPIError() {

    }

    /** The unsuccessful API response that raised this error. */
    public SimpleAPIResponse response;

    public SimpleAPIError(SimpleAPIResponse response) {
        this.response = response;
    }
}
