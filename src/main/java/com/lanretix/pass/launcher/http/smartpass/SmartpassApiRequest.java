/*
 * Base for this package's API requests: subclasses supply getPath and the response class, and this
 * class builds the URL from the PRODUCT host plus that path and the query parameters from deli and
 * line. The line is normalised at construction, so "not_logged_in" is sent as "au".
 */
package com.lanretix.pass.launcher.http.smartpass;

import android.text.TextUtils;

import com.lanretix.pass.launcher.http.json.GsonAPIRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class SmartpassApiRequest<T> extends GsonAPIRequest<T> {

    protected static final String HEADER_X_SMPS_TICKET = "X-Smps-Ticket";
    private static final String PARAM_KEY_DELI = "deli";
    private static final String PARAM_KEY_LINE = "line";
    private final String deli;
    private final String line;

    protected abstract String getPath();

    /**
     * TagsRequest relies on this constructor; with both values null, getParams returns an empty
     * map.
     */
    protected SmartpassApiRequest() {
        deli = null;
        line = null;
    }

    /**
     * @param line 回線種別
     */
    public SmartpassApiRequest(String deli, String line) {
        this.deli = deli;
        this.line = PrincipalResponse.LineType.replaceAuIfNotLoggedInLineType(line);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Null or empty values are left out instead of being sent as empty parameters.
        if (!TextUtils.isEmpty(deli)) {
            params.put(PARAM_KEY_DELI, deli);
        }
        if (!TextUtils.isEmpty(line)) {
            params.put(PARAM_KEY_LINE, line);
        }
        return params;
    }

    @Override
    public String url() {
        // The host is fixed to PRODUCT; a TagRequest for "abc" yields the PRODUCT base URL
        // followed by "/v1/tag/abc".
        return SmartpassApiHost.PRODUCT.toString() + getPath();
    }

}
