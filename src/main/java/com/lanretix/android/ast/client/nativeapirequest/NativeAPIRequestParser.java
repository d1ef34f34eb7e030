package com.lanretix.android.ast.client.nativeapirequest;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a native API request of the login page: native://API?callback=fn&amp;name=value... The API
 * name may also come as the "api" parameter. Values stay URL-encoded, as the workers decode the
 * ones they need. Returns null for anything that is not such a request.
 */
public final class NativeAPIRequestParser {

    private NativeAPIRequestParser() {
    }

    public static Map<String, String> parse(String url) {
        if (url == null || !url.startsWith("native://")) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Map<String, String> request = new HashMap<>();
        String query = uri.getEncodedQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int index = pair.indexOf('=');
                if (index == -1) {
                    request.put(pair, "");
                } else {
                    request.put(pair.substring(0, index), pair.substring(index + 1));
                }
            }
        }
        String api = uri.getHost();
        if (!request.containsKey("api")) {
            if (api == null || api.isEmpty()) {
                return null;
            }
            request.put("api", api);
        }
        return request;
    }
}
