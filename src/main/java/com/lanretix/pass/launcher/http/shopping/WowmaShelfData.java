/*
 * Builds display data for up to two fixed shopping shelves from cached search results.
 * createFromCache pairs each shelf view id with the shelf item and the cached response at the same
 * position. It adds a shelf only when both exist, so the result can hold zero, one or two entries.
 * Each entry carries its title, its more-link URL and the converted product list.
 */
package com.lanretix.pass.launcher.http.shopping;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.http.smartpass.Content;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WowmaShelfData {

    /**
     * Position i in this list is also the shelf index used for items and cache; shelf items beyond
     * these two positions are ignored.
     */
    private static final List<Integer> IDS = Arrays.asList(
            R.id.shopping_tag_wowma_1,
            R.id.shopping_tag_wowma_2
    );

    @IdRes
    public final int id;
    public final String title;
    public final String moreUrl;
    public final List<Content> contents;

    @NonNull
    public static List<WowmaShelfData> createFromCache(@NonNull Context context) {
        final List<WowmaShelfData> data = new ArrayList<>();

        // キャッシュ読み込み
        final SparseArray<WowmaProductSearchApiResponse> cache = PreferenceUtil.getProductSearchCache(context);

        // 棚情報読み込み
        final VersionResponse.Shopping shopping = PreferenceUtil.getShopping(context);
        final List<VersionResponse.Shopping.Item> items = (shopping == null) ? Collections.emptyList() : shopping.getItem(context);

        for (int i = 0; i < IDS.size(); i++) {
            // 棚情報
            final VersionResponse.Shopping.Item item = items.size() <= i ? null : items.get(i);

            // キャッシュ
            final WowmaProductSearchApiResponse wowmaProductSearchApiResponse = cache.size() <= i ? null : cache.get(i);
            if (item != null && wowmaProductSearchApiResponse != null) {
                data.add(new WowmaShelfData(
                        IDS.get(i),
                        item.getFrameName(),
                        item.getMoreUrl(),
                        wowmaProductSearchApiResponse.toContents(context)
                ));
            }
        }

        return data;
    }

    WowmaShelfData(@IdRes int id, @NonNull String title, String moreUrl, List<Content> contents) {
        this.id = id;
        this.title = title;
        this.moreUrl = moreUrl;
        this.contents = contents;
    }

    /**
     * A shelf whose response had no hits is still included by createFromCache but reports itself
     * unavailable here.
     */
    public boolean isAvailable() {
        return !contents.isEmpty();
    }
}
