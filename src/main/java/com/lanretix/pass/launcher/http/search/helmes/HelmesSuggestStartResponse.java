/*
 * Decodes suggestion replies from the search service and adapts them to SuggestStartResponse. A
 * reply counts as matching only when its echoed word equals the current query, and the items and
 * tracer ID are returned as decoded.
 */
package com.lanretix.pass.launcher.http.search.helmes;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.http.search.SuggestStartResponse;

import java.util.List;

public class HelmesSuggestStartResponse extends HelmesSearchApiResponse implements SuggestStartResponse {

    @SerializedName(value = "w")
    public String mQuery;

    @SerializedName(value = "tr")
    public String mTracerId;

    @SerializedName(value = "items")
    public List<String> mItems;

    @Override
    public boolean isCollectResponse(@Nullable final String query) {
        // TextUtils.equals treats two nulls as equal, so a null query matches a reply without a
        // word.
        return TextUtils.equals(query, mQuery);
    }

    @Override
    @NonNull
    public List<String> getItems() {
        return mItems;
    }

    @Override
    @NonNull
    public String getTracerId() {
        return mTracerId;
    }
}
