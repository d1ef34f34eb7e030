/*
 * Loads the string settings in the JSON asset RLLModuleConfig.json into one shared map and offers
 * typed getters over it. getInstance loads the asset on its first call and returns the same
 * instance after that. Each getter returns the caller's default when a key is absent. The URL
 * helpers build server endpoints from the SearchSystemServerURL setting, or from RLLModule.baseUrl
 * when that setting is unset.
 */
package com.lanretix.remotellmodule;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class RLLConfigManager {

    /**
     * Created eagerly, but its map stays null until getInstance starts a load.
     */
    private static final RLLConfigManager instance = new RLLConfigManager();

    private HashMap<String, String> config;

    /**
     * Only the first caller's context is used; once config is non-null, later calls skip the load,
     * even if the map is empty.
     */
    public static RLLConfigManager getInstance(Context context) {
        if (instance.config == null) {
            instance.loadConfig(context);
        }

        return instance;
    }

    private void loadConfig(Context context) {
        // The map is assigned before the asset is opened, so a missing or unparsable file leaves
        // an empty, non-null map and the load is never retried.
        config = new HashMap<>();

        InputStream is = null;
        BufferedReader br = null;
        try {
            is = context.getAssets().open("RLLModuleConfig.json");
            br = new BufferedReader(new InputStreamReader(is));

            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, which JSON tolerates because newlines are only
            // whitespace between tokens.
            while (((line = br.readLine()) != null)) {
                sb.append(line);
            }
            JSONObject jsonObj = new JSONObject(sb.toString());

            Iterator<String> keyIter = jsonObj.keys();
            while (keyIter.hasNext()) {
                String key = keyIter.next();

                String value;
                try {
                    value = jsonObj.getString(key);
                    config.put(key, value);
                } catch (Exception e) {
                    RLLLog.d("RLLConfigManager", "Not String Value");
                }
            }

        } catch (FileNotFoundException e) {
            RLLLog.b("RLLConfigManager", "Config File Not Found");
        } catch (Exception e) {
            RLLLog.a("RLLConfigManager", "Failure ", e);
        } finally {
            try {
                if (is != null) is.close();
                if (br != null) br.close();
            } catch (Exception e) {
                RLLLog.b("RLLConfigManager", "Close Exception", e);
            }
        }
    }

    /**
     * Only an absent key gives the default; a present but non-numeric value makes Integer.parseInt
     * throw NumberFormatException. For example "5" gives 5.
     */
    public int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        if (value != null) {
            return Integer.parseInt(value);
        } else {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        if (config != null) {
            if (config.containsKey(key)) {
                return config.get(key);
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case, so a stored "yes" returns false,
     * not the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        if (value != null) {
            return Boolean.parseBoolean(value);
        } else {
            return defaultValue;
        }
    }

    public String getSearchServerUrl(String defaultBaseUrl) {
        return getString("SearchSystemServerURL", defaultBaseUrl);
    }

    public String getRegistrationUrl() {
        String serverUrl = getSearchServerUrl(RLLModule.baseUrl);
        if (!serverUrl.endsWith("/")) serverUrl += "/";
        return serverUrl + "pliusExtIF/device/registration/android";
    }

    public String getOperationResultUrl() {
        String serverUrl = getSearchServerUrl(RLLModule.baseUrl);
        if (!serverUrl.endsWith("/")) serverUrl += "/";
        return serverUrl + "pliusExtIF/device/opeResult/android";
    }

    public boolean isSmsAllowSelfAddress() {
        return getBoolean("SmsAllowSelfAddress", false);
    }
}
