/*
 * Gson model of a tag's title and Content list. filterBlandId and removeInvalidInfo prune contents
 * in place through the list's iterator, so the same list that was deserialized is changed. Both do
 * nothing when contents is null.
 */
package com.lanretix.pass.launcher.http.smartpass;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.List;

/**
 * レスポンス.
 */
public class TagResponse {
    @SerializedName("title")
    public String title;

    @SerializedName("contents")
    public List<Content> contents;

    private final boolean isError;

    public TagResponse() {
        isError = false;
    }

    public TagResponse(boolean isError) {
        this.isError = isError;
    }

    /**
     * Keeps only items whose brand_id equals brandId. An item with a null brand_id is removed.
     */
    public void filterBlandId(@NonNull final String brandId) {
        if (contents == null) {
            return;
        }
        // Removing through the iterator lets the list shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<Content> iterator = contents.iterator();
        while (iterator.hasNext()) {
            final Content item = iterator.next();
            if (!TextUtils.equals(brandId, item.brand_id)) {
                iterator.remove();
            }
        }
    }

    /**
     * 無効項目のデータを削除する.
     *
     * @param context 表示判定に使用するコンテキスト
     */
    public void removeInvalidInfo(@NonNull final Context context,
                                  boolean isFilterByRetentionPeriod) {
        if (contents == null) {
            return;
        }
        final Iterator<Content> iterator = contents.iterator();
        // One timestamp is used for every item, so all of them are judged against the same
        // instant.
        final long nowTime = System.currentTimeMillis();
        while (iterator.hasNext()) {
            final Content item = iterator.next();
            // Items that fail Content.isShow are removed. Only the items kept have their labels
            // sorted.
            if (!item.isShow(context, nowTime, isFilterByRetentionPeriod)) {
                iterator.remove();
            } else {
                item.sortLabel();
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "TagResponse{" +
                "title='" + title + '\'' +
                ", contents=" + contents +
                ", isError=" + isError +
                '}';
    }
}
