/*
 * Parses an icon description from a JSON string into its source URL, and compares icons by that
 * URL.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi.model;

import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Image {
    public String url;

    /**
     * Unparseable input returns an Image whose url stays null; a parseable object without src gets
     * the empty string from optString.
     */
    public static Image fromJson(String json) {
        final Image image = new Image();
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            return image;
        }
        image.url = jsonObject.optString("src");
        int width = jsonObject.optInt("width");
        int height = jsonObject.optInt("height");
        return image;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Image)) {
            return false;
        }
        final Image other = (Image) obj;
        if (StringUtils.anyEmpty(this.url, other.url)) {
            return false;
        }
        return this.url.equals(other.url);
    }
}
