/*
 * Gson model of a product search reply, also used as the persisted cache entry for one shelf.
 * toStringSet stamps each response with its shelf index, the current save date and the member
 * status, then turns it into JSON. toSparseArray reverses this and drops entries saved under a
 * different member status, so a change of status discards the cache. The saved date feeds the
 * update check in the request builder, and toContents turns each hit into a display Content.
 */
package com.lanretix.pass.launcher.http.shopping;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.http.smartpass.Content;
import com.lanretix.pass.launcher.http.smartpass.Label;
import com.lanretix.pass.launcher.http.xml.VersionResponse;
import com.lanretix.pass.launcher.osusume.OsusumeItem;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public class WowmaProductSearchApiResponse implements OsusumeItem {
    /**
     * Set by toStringSet when caching and read back as the time of the last update.
     */
    @SerializedName(value = "x_save_date")
    String mSaveDate;

    /**
     * Shelf position: written from the SparseArray key on save and used as the key on load.
     */
    @SerializedName(value = "x_index")
    private int mIndex;

    /**
     * Member status at save time; on load, entries whose status differs from the current one are
     * skipped.
     */
    @SerializedName(value = "x_member_status")
    String mMemberStatus;

    @SerializedName(value = "hits")
    List<Item> mItems;

    @NonNull
    public static SparseArray<WowmaProductSearchApiResponse> toSparseArray(@NonNull final Set<String> stringSet, @NonNull final String memberStatus) {
        final Gson gson = new Gson();
        final SparseArray<WowmaProductSearchApiResponse> sparseArray = new SparseArray<>();
        for (String s : stringSet) {
            final WowmaProductSearchApiResponse response = gson.fromJson(s, WowmaProductSearchApiResponse.class);
            if (TextUtils.equals(memberStatus, response.mMemberStatus)) {
                // If two stored strings carry the same index, the later one in set iteration order
                // replaces the earlier.
                sparseArray.put(response.mIndex, response);
            }
        }
        return sparseArray;
    }

    @NonNull
    public static Set<String> toStringSet(@NonNull final SparseArray<WowmaProductSearchApiResponse> sparseArray, @NonNull final String memberStatus) {
        final Gson gson = new Gson();
        final Set<String> stringSet = new HashSet<>();
        // The cached objects are changed in place, so after this call the caller's responses carry
        // the new index, date and status.
        for (int i = 0; i < sparseArray.size(); i++) {
            final WowmaProductSearchApiResponse response = sparseArray.valueAt(i);
            if (response != null) {
                response.mIndex = sparseArray.keyAt(i);
                // Each entry gets the current time, so one save marks every shelf as freshly
                // updated, including shelves that were not refetched.
                response.mSaveDate = VersionResponse.Shopping.Item.getNowDateString();
                response.mMemberStatus = memberStatus;
                stringSet.add(gson.toJson(response));
            }
        }
        return stringSet;
    }
    
    public List<Content> toContents(final Context context) {
        // Keeps hit order and produces one Content per hit.
        return CollectionsKt.map(mItems, p -> p.toContent(context));
    }

    @NonNull
    @Override
    public String toString() {
        return "WowmaProductSearchApiResponse{" +
                "mSaveDate='" + mSaveDate + '\'' +
                ", mItems=" + mItems +
                '}';
    }

    public static class Item {
        @SerializedName(value = "id")
        private String mId;

        @SerializedName(value = "title")
        private String mTitle;

        @SerializedName(value = "url")
        private String mUrl;

        @SerializedName(value = "image_url")
        private String mImageUrl;

        @SerializedName(value = "price")
        private int mPrice;

        @SerializedName(value = "sale_price")
        private int mSalePrice;

        @SerializedName(value = "ship_free_flg")
        private String mShipFreeFlg;

        @SerializedName(value = "rv_avg_all")
        private double mRvAvgAll;

        @SerializedName(value = "premium_flg")
        private boolean mPremiumFlg;

        private Content toContent(Context context) {
            final Label premiumLabel = new Label("", context.getString(R.string.top_label_premium), "#B49237");

            final Content content = new Content();
            // Every product gets id 0 instead of the hit's id, and the brand line shows the
            // formatted price.
            content.id = 0L;
            content.type = "product";
            content.image = mImageUrl;
            content.link = new Content.Link(mUrl);
            content.link_outside = true;
            content.title = mTitle;
            // Only mPrice is displayed; mSalePrice, mShipFreeFlg and mRvAvgAll are used in
            // toString but not in the Content.
            content.brand = context.getString(R.string.price, mPrice);
            content.brand_id = "355";
            // Premium hits get exactly one premium label; other hits get an empty list, never
            // null.
            if (mPremiumFlg) {
                content.labels = Collections.singletonList(premiumLabel);
            } else {
                content.labels = Collections.emptyList();
            }
            content.is_premium = mPremiumFlg;
            content.device = new Content.Device(true);

            return content;
        }

        @NonNull
        @Override
        public String toString() {
            return "Item{" +
                    "mId='" + mId + '\'' +
                    ", mTitle='" + mTitle + '\'' +
                    ", mUrl='" + mUrl + '\'' +
                    ", mImageUrl='" + mImageUrl + '\'' +
                    ", mPrice=" + mPrice +
                    ", mSalePrice=" + mSalePrice +
                    ", mShipFreeFlg='" + mShipFreeFlg + '\'' +
                    ", mRvAvgAll=" + mRvAvgAll +
                    ", mPremiumFlg=" + mPremiumFlg +
                    '}';
        }
    }
}
