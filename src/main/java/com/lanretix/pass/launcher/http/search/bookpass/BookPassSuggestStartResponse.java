/*
 * Decodes book-pass suggest replies with Gson and adapts them to SuggestStartResponse. Each hit
 * carries a query string plus attributes, but only the query strings reach callers through
 * getItems. Every reply is accepted as matching the typed query, and the tracer ID is always the
 * shared default.
 */
package com.lanretix.pass.launcher.http.search.bookpass;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.http.json.GsonAPIResponse;
import com.lanretix.pass.launcher.http.search.SuggestStartResponse;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class BookPassSuggestStartResponse extends GsonAPIResponse implements SuggestStartResponse {

    @SerializedName(value = "query_id")
    public String mQueryId;

    @SerializedName(value = "total_hits")
    public Integer totalHits;

    @SerializedName(value = "hits")
    public List<Item> hits;

    public static class Item {
        @SerializedName(value = "query")
        public String query;

        @SerializedName(value = "new")
        public Boolean isNew;

        @SerializedName(value = "attr")
        public Attribute attr;
    }

    public static class Attribute {
        @SerializedName(value = "category_ids")
        public List<String> categoryIds;

        @SerializedName(value = "author_ids")
        public List<String> authorIds;

        @SerializedName(value = "publisher_ids")
        public List<String> publisherIds;

        @SerializedName(value = "collection_ids")
        public List<String> collectionIds;

        @SerializedName(value = "label")
        public String label;

        @SerializedName(value = "type")
        public String type;
    }

    /**
     * Returns true for any query, null included, so a reply for an older input is not filtered out
     * here.
     */
    @Override
    public boolean isCollectResponse(@Nullable final String query) {
        // クエリの同一判定は行わない
        return true;
    }

    @Override
    @NonNull
    public List<String> getItems() {
        if (hits != null) {
            // Maps the hits, in order, to their query strings. A hit with a null query yields a
            // null entry, and a missing hits array yields an empty list.
            return CollectionsKt.map(hits, item -> item.query);
        }

        return Collections.emptyList();
    }

    @Override
    @NonNull
    public String getTracerId() {
        // 常に既定のトレーサーIDを返す
        return SuggestStartResponse.DEFAULT_TRACER_ID;
    }
}
