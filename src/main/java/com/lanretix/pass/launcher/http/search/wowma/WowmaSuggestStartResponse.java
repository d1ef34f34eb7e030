/*
 * Gson-mapped body of the suggest-start reply, exposing its hits to the SuggestStartResponse
 * interface as plain query strings. The tracer id is a fixed "0" and isCollectResponse accepts
 * every query, so callers always get the list regardless of what was typed.
 */
package com.lanretix.pass.launcher.http.search.wowma;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.http.json.GsonAPIResponse;
import com.lanretix.pass.launcher.http.search.SuggestStartResponse;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class WowmaSuggestStartResponse extends GsonAPIResponse implements SuggestStartResponse {
    @SerializedName(value = "query_id")
    public String mQueryId;

    @SerializedName(value = "total_hits")
    public Integer totalHits;

    @SerializedName(value = "hits")
    public List<Item> hits;

    @NonNull
    @Override
    public List<String> getItems() {
        // A missing hits array gives an empty list instead of null, which keeps the @NonNull
        // contract. Each Item contributes its query in hit order, and that query may itself be
        // null.
        return hits != null ? CollectionsKt.map(hits, q -> q.query) : Collections.emptyList();
    }

    @NonNull
    @Override
    public String getTracerId() {
        return "0";
    }

    @Override
    public boolean isCollectResponse(final @Nullable String query) {
        // suggest開始時は常にtrue
        return true;
    }

    /**
     * One suggest hit; of its fields, only query is read by this class.
     */
    public static class Item {
        @SerializedName(value = "no")
        public Integer no;

        @SerializedName(value = "query")
        public String query;

        @SerializedName(value = "type")
        public String type;

        @SerializedName(value = "category_id")
        public Integer categoryId;
    }
}
