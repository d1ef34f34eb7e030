/*
 * Builds one product-search request for each shelf whose cached result is out of date.
 * createRequests walks the shelf list from preferences next to the cached responses, which are
 * keyed by the same position, and queues a request only where needsUpdate says so. getIndex hands
 * that position back with each request. Each request's URL is the fixed endpoint plus query
 * parameters taken from its shelf item.
 */
package com.lanretix.pass.launcher.http.shopping;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.lanretix.pass.launcher.http.json.GsonAPIRequest;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WowmaProductSearchApiRequest extends GsonAPIRequest<WowmaProductSearchApiResponse> {
    private final int mIndex;
    private final Parameter mParameter;

    public static List<WowmaProductSearchApiRequest> createRequests(final Context context) {
        final List<WowmaProductSearchApiRequest> wowmaProductSearchApiRequests = new ArrayList<>();

        // キャッシュ読み込み
        final SparseArray<WowmaProductSearchApiResponse> cache = PreferenceUtil.getProductSearchCache(context);

        // 棚情報読み込み
        final VersionResponse.Shopping shopping = PreferenceUtil.getShopping(context);
        // When no shelf config is stored, the item list is empty, so no requests are built.
        final List<VersionResponse.Shopping.Item> items = (shopping == null) ? Collections.emptyList() : shopping.getItem(context);

        for (int i = 0; i < items.size(); i++) {
            // 棚情報
            final VersionResponse.Shopping.Item item = items.get(i);

            // キャッシュ
            final WowmaProductSearchApiResponse wowmaProductSearchApiResponse = cache.get(i, null);

            // 最終更新日
            final String lastSaveDate = wowmaProductSearchApiResponse == null ? null : wowmaProductSearchApiResponse.mSaveDate;

            if (VersionResponse.Shopping.Item.needsUpdate(lastSaveDate, item)) {
                // 更新が必要な場合
                wowmaProductSearchApiRequests.add(new WowmaProductSearchApiRequest(i, item));
            }
        }

        return wowmaProductSearchApiRequests;
    }

    /**
     * The index is the shelf's position in the list, the same value used as the cache key read in
     * createRequests.
     */
    WowmaProductSearchApiRequest(final int index, final VersionResponse.Shopping.Item item) {
        mIndex = index;
        mParameter = new Parameter(item);
    }

    public int getIndex() {
        return mIndex;
    }

    @NonNull
    private String getApi() {
        return "https://api.shop.example" + "/v1/product_search_api";
    }

    @Override
    public String url() {
        final Uri.Builder builder = Uri.parse(getApi()).buildUpon();
        // The parameters come from a HashMap, so their order in the URL follows its iteration
        // order and is not fixed; Uri.Builder encodes each key and value.
        final Map<String, String> params = mParameter.createParam();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public Class<WowmaProductSearchApiResponse> clazz() {
        return WowmaProductSearchApiResponse.class;
    }

    private static class Parameter {
        private static final String mSrv = "au_smartpass";
        /**
         * Every search asks for 10 hits with the same fixed sort key; only sff, query and the
         * premium flag vary per shelf.
         */
        private static final int mSize = 10;
        private static final String mSort = "pop:desc";
        private final String mSff;
        private final String mQuery;
        private final String mPremiumFlg;

        private Parameter(final VersionResponse.Shopping.Item item) {
            this.mSff = item.getSff();
            this.mQuery = item.getQuery();
            // Only the exact string "1" maps to "Y". A null, "0" or any other value gives "N".
            this.mPremiumFlg = TextUtils.equals(item.getPremiumFlag(), "1") ? "Y" : "N";
        }

        private Map<String, String> createParam() {
            final Map<String, String> map = new HashMap<>();
            map.put("srv", mSrv);
            map.put("size", String.valueOf(mSize));
            map.put("sort", mSort);
            map.put("sff", mSff);
            map.put("query", mQuery);
            map.put("premium_flg", mPremiumFlg);
            return map;
        }
    }
}
