/*
 * Reports to the search service which suggestion the user chose, sent to the /sb path of the
 * production host. It reuses the base parameters and adds the typed word, tracer ID, service ID,
 * chosen string and position, then the OS and premium flags.
 */
package com.lanretix.pass.launcher.http.search.helmes;

import androidx.annotation.NonNull;

import java.util.Map;

public class HelmesSuggestEndRequest extends HelmesSearchApiRequest<HelmesSuggestEndResponse> {

    private final String mWord;
    private final String mTracerId;
    private final String mServiceId;
    private final String mSuggestedQuery;
    private final int mNumber;
    private final boolean mIsPremium;

    public HelmesSuggestEndRequest(@NonNull final String word,
                                   @NonNull final String tracerId,
                                   @NonNull final String serviceId,
                                   @NonNull final String suggested,
                                   final int index,
                                   final boolean isPremium) {
        mWord = word;
        mTracerId = tracerId;
        mServiceId = serviceId;
        mSuggestedQuery = suggested;
        // The caller passes a zero-based index, and the number sent starts at 1; for example,
        // index 2 is sent as no=3.
        mNumber = index + 1;
        mIsPremium = isPremium;
    }

    @NonNull
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("w", mWord);
        params.put("tr", mTracerId);
        params.put("sid", mServiceId);
        params.put("sq", mSuggestedQuery); // サジェストで選択または確定された文字列
        params.put("no", String.valueOf(mNumber)); // 選択した候補の番号（グループ毎）
        // Called through the start-request class, but it resolves to the same static helper in the
        // shared base.
        HelmesSuggestStartRequest.appendOsParamIfNeeded(params, mServiceId, mIsPremium);
        return params;
    }

    @Override
    public String url() {
        return getHost().toString() + "/sb";
    }

    @Override
    public Class<HelmesSuggestEndResponse> clazz() {
        return HelmesSuggestEndResponse.class;
    }
}
