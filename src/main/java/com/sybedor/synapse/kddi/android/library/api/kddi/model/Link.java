/*
 * Parses a deep-link description from a JSON string into its url, fallback URL and Android package
 * name.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Link {
    public String url;
    public String fallbackUrl;
    public String androidPackageName;

    /**
     * Invalid JSON leaves all three fields null; a valid object missing a key stores the empty
     * string for that field.
     */
    public static Link fromJson(String json) {
        final Link link = new Link();
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            return link;
        }
        link.url = jsonObject.optString("url");
        link.fallbackUrl = jsonObject.optString("fallback_url");
        link.androidPackageName = jsonObject.optString("android_package_name");
        return link;
    }
}
