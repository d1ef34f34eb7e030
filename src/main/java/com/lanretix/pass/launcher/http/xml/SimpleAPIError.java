package com.lanretix.pass.launcher.http.xml;

import com.android.volley.VolleyError;

/**
 * Carries no message, cause or network response of its own.
 */
public class SimpleAPIError extends VolleyError {
    public SimpleAPIError() {

    }
}
