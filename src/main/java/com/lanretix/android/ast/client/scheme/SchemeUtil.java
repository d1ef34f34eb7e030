package com.lanretix.android.ast.client.scheme;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The au ID setting scheme control-auoneidsetting://application.start[?via=reminder]: its
 * parameters and checks.
 */
final class SchemeUtil {

    static final String SCHEME = "control-auoneidsetting";

    private SchemeUtil() {
    }

    /** The query's parameters, decoded; empty for a missing query. */
    static Map<String, String> getParameter(String query) {
        Map<String, String> parameters = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return parameters;
        }
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            String name = index == -1 ? pair : pair.substring(0, index);
            String value = index == -1 ? "" : pair.substring(index + 1);
            if (!name.isEmpty()) {
                parameters.put(Uri.decode(name), Uri.decode(value));
            }
        }
        return parameters;
    }

    static boolean isSchemeValid(String scheme) {
        return scheme != null && scheme.equalsIgnoreCase(SCHEME);
    }

    /** The only parameter the scheme knows is "via", and its only value is "reminder". */
    static boolean isMandatoryParametersSet(String scheme, String host, Map<String, String> parameters) {
        if (!isSchemeValid(scheme) || host == null) {
            return false;
        }
        String via = parameters.get("via");
        return via != null && via.equals("reminder");
    }

    /** ID_LOGIN and FULL_LOGIN count as logged in. */
    static boolean isLogin(int loginState) {
        return loginState == 2 || loginState == 3;
    }
}
