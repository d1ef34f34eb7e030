/*
 * Asks the search service for up to ten suggestions for the typed word, sent to the /sgt path of
 * the production host. The tracer ID and service ID go along with the base parameters and the OS
 * and premium flags.
 */
package com.lanretix.pass.launcher.http.search.helmes;

import androidx.annotation.NonNull;

import java.util.Map;

public class HelmesSuggestStartRequest extends HelmesSearchApiRequest<HelmesSuggestStartResponse> {

    private final String mWord;
    private final String mTracerId;
    private final String mServiceId;
    private final boolean mIsPremium;

    public HelmesSuggestStartRequest(@NonNull final String word,
                                     @NonNull final String tracerId,
                                     @NonNull final String serviceId,
                                     final boolean isPremium) {
        mWord = word;
        mTracerId = tracerId;
        mServiceId = serviceId;
        mIsPremium = isPremium;
    }

    @NonNull
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("w", mWord);
        params.put("limit", "10");
        params.put("tr", mTracerId);
        params.put("sid", mServiceId);
        appendOsParamIfNeeded(params, mServiceId, mIsPremium);
        return params;
    }

    @Override
    public String url() {
        // getHost always returns the production host, so the URL is that host followed by /sgt.
        return getHost().toString() + "/sgt";
    }

    @Override
    public Class<HelmesSuggestStartResponse> clazz() {
        return HelmesSuggestStartResponse.class;
    }
}
