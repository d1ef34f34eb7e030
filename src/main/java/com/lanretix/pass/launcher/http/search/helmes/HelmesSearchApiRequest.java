/*
 * Shared base for the search-service requests. getParams lazily creates one parameter map per
 * request and stamps the version and source parameters into it, and subclasses then extend that
 * map. appendOsParamIfNeeded adds OS and premium flags for certain service IDs.
 */
package com.lanretix.pass.launcher.http.search.helmes;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanretix.pass.launcher.http.json.GsonAPIRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class HelmesSearchApiRequest<T> extends GsonAPIRequest<T> {

    protected Map<String, String> mParams;

    @VisibleForTesting
    static HelmesSearchApiHost getHost() {
        return HelmesSearchApiHost.PRODUCT;
    }

    @NonNull
    @Override
    public Map<String, String> getParams() {
        // The map is kept in the field, so repeated calls reuse and overwrite the same map rather
        // than building a new one.
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        mParams.put("v", "2");
        mParams.put("sr", "app");
        return mParams;
    }

    static void appendOsParamIfNeeded(@NonNull final Map<String, String> params, @Nullable final String serviceId, final boolean isPremium) {
        // Example: service ID 372_app gets os=android but no premium flag, 372_movieall gets only
        // smps_premium, 372_anshin gets both, and any other ID or null gets neither.
        if (TextUtils.equals("372_anshin", serviceId) ||
                TextUtils.equals("372_app", serviceId) ||
                TextUtils.equals("372_coupon", serviceId) ||
                TextUtils.equals("372_event", serviceId)) {
            params.put("os", "android");
        }

        if (TextUtils.equals("372_anshin", serviceId) ||
                TextUtils.equals("372_coupon", serviceId) ||
                TextUtils.equals("372_movieall", serviceId) ||
                TextUtils.equals("372_event", serviceId)) {
            params.put("smps_premium", isPremium ? "1" : "0");
        }
    }
}
