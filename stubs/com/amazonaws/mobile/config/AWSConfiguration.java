// Stand-in for the AWS Mobile Client SDK (not served): the client configuration, read from a JSON
// raw resource.
package com.amazonaws.mobile.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AWSConfiguration {
    private final JSONObject configuration;

    public AWSConfiguration(Context context, int configResourceId) {
        try (InputStream in = context.getResources().openRawResource(configResourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            this.configuration = new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new IllegalArgumentException("Failed to read awsconfiguration", e);
        }
    }

    /** The named section of the configuration, or null. */
    public JSONObject optJsonObject(String key) {
        return configuration.optJSONObject(key);
    }
}
